package analytics.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

/**
 * Passes each analytics event to one of two receivers: events of the "clx" origin to the origin
 * receiver, all others to the breadcrumb receiver. Messages without an event name are dropped.
 */
class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    private AnalyticsEventReceiver originReceiver;
    private AnalyticsEventReceiver breadcrumbReceiver;

    void setCrashlyticsOriginEventReceiver(AnalyticsEventReceiver receiver) {
        this.originReceiver = receiver;
    }

    void setBreadcrumbEventReceiver(AnalyticsEventReceiver receiver) {
        this.breadcrumbReceiver = receiver;
    }

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
        // A null bundle or one without a "name" string drops the event before any receiver is
        // chosen.
        String name = extras == null ? null : extras.getString("name");
        if (name == null) {
            return;
        }
        Bundle params = extras.getBundle("params");
        if (params == null) {
            // A missing params bundle becomes an empty one, so the "_o" lookup works and receivers
            // never get null.
            params = new Bundle();
        }
        AnalyticsEventReceiver receiver = "clx".equals(params.getString("_o")) ? originReceiver : breadcrumbReceiver;
        // An unset receiver drops the event; nothing is queued for later.
        if (receiver != null) {
            receiver.onEvent(name, params);
        }
    }
}
