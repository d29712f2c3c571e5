package analytics.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends listeners and events to the initial registrar and logger. Once the analytics connector
 * arrives, both are swapped for a broadcaster and a buffered logger.
 */
public class AnalyticsBridge {
    private final I2.a_2 analyticsConnector;
    private volatile q2.b_2 registrar;
    private final List<q2.a_2> pendingListeners;
    /**
     * Volatile because it is replaced on the connector callback and read without the lock in
     * logEvent.
     */
    private volatile p2.a_2 eventLogger;

    public AnalyticsBridge(I2.a_2 analyticsConnector) {
        this(analyticsConnector, new q2.c_2(), new p2.f_2());
    }

    public p2.a_2 createEventLogger() {
        return new p2.a_2() {
            @Override
            public final void a(String str, Bundle bundle) {
                AnalyticsBridge.this.logEvent(str, bundle);
            }
        };
    }

    public q2.b_2 createRegistrar() {
        return new q2.b_2() {
            @Override
            public final void a(q2.a_2 listener) {
                AnalyticsBridge.this.addListener(listener);
            }
        };
    }

    public AnalyticsBridge(I2.a_2 analyticsConnector, q2.b_2 listenerRegistrar, p2.a_2 eventLogger) {
        this.analyticsConnector = analyticsConnector;
        this.registrar = listenerRegistrar;
        this.pendingListeners = new ArrayList();
        this.eventLogger = eventLogger;
        subscribe();
    }

    private void subscribe() {
        this.analyticsConnector.a(provider -> onConnectorAvailable(provider));
    }

    private void logEvent(String str, Bundle bundle) {
        this.eventLogger.a(str, bundle);
    }

    private void addListener(q2.a_2 listener) {
        // Shares the lock with the swap in onConnectorAvailable. A listener added during the swap
        // is either replayed from pendingListeners or goes straight to the new broadcaster.
        synchronized (this) {
            // Listeners added before the connector is available are replayed later.
            if (this.registrar instanceof q2.c_2) {
                this.pendingListeners.add(listener);
            }
            this.registrar.a(listener);
        }
    }

    private void onConnectorAvailable(I2.b_2 connectorProvider) {
        o2.g_2.f().b("AnalyticsConnector now available.");
        j2.a_2 analyticsConnector = (j2.a_2) connectorProvider.get();
        p2.e_2 originEventLogger = new p2.e_2(analyticsConnector);
        n2.e_2 connectorListener = new n2.e_2();
        // Swap only when registration succeeds; otherwise the initial registrar and logger stay in
        // place.
        if (registerCrashlyticsListener(analyticsConnector, connectorListener) != null) {
            o2.g_2.f().b("Registered Firebase Analytics listener.");
            p2.d_2 listenerBroadcaster = new p2.d_2();
            // Events are passed to the origin logger through this buffer, built with a 500 ms
            // duration.
            p2.c_2 eventBuffer = new p2.c_2(originEventLogger, 500, TimeUnit.MILLISECONDS);
            synchronized (this) {
                for (q2.a_2 listener : this.pendingListeners) {
                    listenerBroadcaster.a(listener);
                }
                connectorListener.d(listenerBroadcaster);
                connectorListener.e(eventBuffer);
                this.registrar = listenerBroadcaster;
                this.eventLogger = eventBuffer;
            }
        } else {
            o2.g_2.f().k("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    /**
     * Tries the "clx" origin first and falls back to "crash"; returns null when both fail.
     */
    private static j2.a_2.a_3 registerCrashlyticsListener(j2.a_2 analyticsConnector, n2.e_2 connectorListener) {
        j2.a_2.a_3 registerListener = analyticsConnector.a("clx", connectorListener);
        if (registerListener == null) {
            o2.g_2.f().b("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            j2.a_2.a_3 registerListener2 = analyticsConnector.a("crash", connectorListener);
            if (registerListener2 != null) {
                o2.g_2.f().k("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
                return registerListener2;
            }
        }
        return registerListener;
    }
}
