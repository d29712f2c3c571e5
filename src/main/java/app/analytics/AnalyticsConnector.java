package app.analytics;

/**
 * A handle supplied later: each setter receives it once it is there.
 */
public interface AnalyticsConnector {
    void addSetter(Setter setter);

    interface Setter {
        void set(AnalyticsConnectorHandle handle);
    }
}
