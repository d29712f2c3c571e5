/*
 * Wraps one subscriber entry and one event as a Runnable, so the subscriber's own executor carries
 * out the delivery through EventBus.dispatch().
 */
package app.cache;

import app.bus.Callback;

import java.util.Map;

public final class DispatchTask implements Runnable {

    public final Map.Entry entry;
    private final Callback event;

    public DispatchTask(Map.Entry entry, Callback event) {
        super();
        this.entry = entry;
        this.event = event;
    }

    @Override
    public final void run() {
        EventBus.dispatch(this.entry, this.event);
    }
}
