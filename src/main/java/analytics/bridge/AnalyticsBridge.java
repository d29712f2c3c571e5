/*
 * Routes Crashlytics analytics events and breadcrumb handler registrations through placeholder
 * objects until the deferred analytics connector becomes available, then swaps in working ones.
 * The constructor subscribes to the connector. The objects returned by createEventLogger and
 * createRegistrar read the current volatile fields on every call, so they follow the swap without
 * being recreated. Handlers registered before the swap are kept in pendingListeners and
 * re-registered on the new broadcaster under the same lock. If neither listener origin can be
 * registered, the placeholders stay in place for good.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsBridge {
    /**
     * Source of the connector; onConnectorAvailable is its whenAvailable callback.
     */
    private final Deferred analyticsConnector;
    /**
     * Starts as the constructor's source (a DisabledBreadcrumbSource by default) and becomes a
     * BreadcrumbAnalyticsEventReceiver only after a listener registers successfully; it is written
     * and read under the instance lock.
     */
    private volatile BreadcrumbSource registrar;
    /**
     * Only appended while registrar is still a DisabledBreadcrumbSource, and only read during the
     * swap; both happen under the instance lock.
     */
    private final List<BreadcrumbHandler> pendingListeners;
    /**
     * Volatile because logEvent reads it without the lock while onConnectorAvailable may replace
     * it on another thread.
     */
    private volatile AnalyticsEventLogger eventLogger;

    public AnalyticsBridge(Deferred analyticsConnector) {
        this(analyticsConnector, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
    }

    /**
     * The returned logger holds no logger of its own, so one created before the connector arrives
     * later forwards to the blocking logger.
     */
    public AnalyticsEventLogger createEventLogger() {
        return new AnalyticsEventLogger() {
            @Override
            public final void logEvent(String name, Bundle bundle) {
                AnalyticsBridge.this.logEvent(name, bundle);
            }
        };
    }

    /**
     * Each registration goes through addListener, so it is queued or sent to the broadcaster
     * depending on when it happens.
     */
    public BreadcrumbSource createRegistrar() {
        return new BreadcrumbSource() {
            @Override
            public final void registerBreadcrumbHandler(BreadcrumbHandler listener) {
                AnalyticsBridge.this.addListener(listener);
            }
        };
    }

    public AnalyticsBridge(Deferred analyticsConnector, BreadcrumbSource listenerRegistrar, AnalyticsEventLogger eventLogger) {
        this.analyticsConnector = analyticsConnector;
        this.registrar = listenerRegistrar;
        this.pendingListeners = new ArrayList();
        this.eventLogger = eventLogger;
        // Runs after every field is assigned, so onConnectorAvailable never sees an unset field,
        // however soon the callback fires.
        subscribe();
    }

    private void subscribe() {
        this.analyticsConnector.whenAvailable(provider -> onConnectorAvailable(provider));
    }

    private void logEvent(String name, Bundle bundle) {
        this.eventLogger.logEvent(name, bundle);
    }

    /**
     * The lock pairs with the swap block in onConnectorAvailable: a handler either lands in
     * pendingListeners before the replay or is registered directly on the broadcaster after it, so
     * none is lost.
     */
    private void addListener(BreadcrumbHandler listener) {
        synchronized (this) {
            // Listeners added before the connector is available are replayed later.
            if (this.registrar instanceof DisabledBreadcrumbSource) {
                this.pendingListeners.add(listener);
            }
            // This runs in both cases; after the swap it registers straight on the broadcaster and
            // nothing is queued.
            this.registrar.registerBreadcrumbHandler(listener);
        }
    }

    private void onConnectorAvailable(Provider connectorProvider) {
        Logger.getLogger().d("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) connectorProvider.get();
        CrashlyticsOriginAnalyticsEventLogger originEventLogger = new CrashlyticsOriginAnalyticsEventLogger(analyticsConnector);
        CrashlyticsAnalyticsListener connectorListener = new CrashlyticsAnalyticsListener();
        // Only a successful registration triggers the swap; a null handle leaves the current
        // logger and registrar unchanged.
        if (registerCrashlyticsListener(analyticsConnector, connectorListener) != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.");
            BreadcrumbAnalyticsEventReceiver listenerBroadcaster = new BreadcrumbAnalyticsEventReceiver();
            // Wraps the origin logger with a 500 ms wait.
            BlockingAnalyticsEventLogger eventBuffer = new BlockingAnalyticsEventLogger(originEventLogger, 500, TimeUnit.MILLISECONDS);
            // The replay and both field swaps share one lock with addListener, so no handler can
            // slip in between the replay and the registrar change.
            synchronized (this) {
                for (BreadcrumbHandler listener : this.pendingListeners) {
                    listenerBroadcaster.registerBreadcrumbHandler(listener);
                }
                connectorListener.setBreadcrumbEventReceiver(listenerBroadcaster);
                connectorListener.setCrashlyticsOriginEventReceiver(eventBuffer);
                this.registrar = listenerBroadcaster;
                this.eventLogger = eventBuffer;
            }
        } else {
            Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    /**
     * Tries the "clx" origin first and falls back to "crash" only when that returns null. Returns
     * null if both fail.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(AnalyticsConnector analyticsConnector, CrashlyticsAnalyticsListener connectorListener) {
        AnalyticsConnector.AnalyticsConnectorHandle registerListener = analyticsConnector.registerAnalyticsConnectorListener("clx", connectorListener);
        if (registerListener == null) {
            Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            AnalyticsConnector.AnalyticsConnectorHandle registerListener2 = analyticsConnector.registerAnalyticsConnectorListener("crash", connectorListener);
            if (registerListener2 != null) {
                Logger.getLogger().w("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
                return registerListener2;
            }
        }
        return registerListener;
    }
}
