/*
 * Accepts one Callback event at a time through post.
 */
package app.bus;

public interface Dispatcher {
    void post(Callback event);
}
