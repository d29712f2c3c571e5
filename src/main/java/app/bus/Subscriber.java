/*
 * Handler called with each Callback event delivered to it.
 */
package app.bus;

public interface Subscriber {
    void onEvent(Callback event);
}
