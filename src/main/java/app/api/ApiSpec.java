package app.api;

/**
 * An optional API that a RequestClient is asked to make available.
 */
public interface ApiSpec {
}
