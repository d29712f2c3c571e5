package app.analytics;

/**
 * Hands out a value on request; it may be null until the value has been supplied.
 */
public interface AnalyticsConnectorHandle {
    Object get();
}
