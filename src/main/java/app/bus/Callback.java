package app.bus;

/**
 * An event posted on a bus. Its class picks the subscribers that receive it.
 */
public interface Callback {
}
