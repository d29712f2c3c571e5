package app.request.model;

/**
 * Listener given with a ClientRequest; its presence is what an executor requires.
 */
public interface ClientListener {
}
