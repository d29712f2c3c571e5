/*
 * Publishes events to subscribers registered per event class and calls each subscriber on the
 * executor it registered with, through a DispatchTask. Until dispatchPending() runs, post() only
 * queues events. That call drains the queue once, and from then on post() delivers directly. The
 * subscriber map and the pending queue are shared state guarded by the object's lock, while
 * delivery happens outside it.
 */
package app.cache;

import app.bus.Bus;
import app.bus.Callback;
import app.bus.Dispatcher;
import app.bus.Subscriber;

import com.google.firebase.components.Preconditions;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Bus, Dispatcher {

    private final Executor executor;
    private final Map<Class<? extends Callback>, ConcurrentHashMap<Subscriber, Executor>> subscribers;
    // Holds events posted before dispatchPending() runs; null afterwards.
    private Queue pendingEvents;

    EventBus(Executor executor) {
        super();
        this.subscribers = new HashMap<>();
        this.pendingEvents = new ArrayDeque();
        this.executor = executor;
    }

    public static void dispatch(Map.Entry entry, Callback event) {
        invokeSubscriber(entry, event);
    }

    private synchronized Set<Map.Entry<Subscriber, Executor>> getSubscribers(Callback event) {
        // Lookup uses the event's exact runtime class, so a subscriber registered for a supertype
        // does not receive subclass events.
        Map<Subscriber, Executor> registered = this.subscribers.get(event.getClass());
        // Returns a live view of the ConcurrentHashMap, whose iteration tolerates registrations
        // made while post() loops over it.
        return registered == null ? Collections.emptySet() : registered.entrySet();
    }

    private static void invokeSubscriber(Map.Entry entry, Callback event) {
        ((Subscriber) entry.getKey()).onEvent(event);
    }

    @Override
    public synchronized void register(Class eventType, Executor executor, Subscriber subscriber) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);

        if(!this.subscribers.containsKey(eventType))
            this.subscribers.put(eventType, new ConcurrentHashMap<Subscriber, Executor>());

        // Registering the same subscriber again for a type replaces its executor instead of adding
        // a second delivery.
        this.subscribers.get(eventType).put(subscriber, executor);
    }

    void dispatchPending() {
        Collection pending;
        // The queue is detached under the lock and replayed outside it; a second call finds null
        // and does nothing.
        synchronized (this) {
            pending = this.pendingEvents;
            if (pending != null) {
                this.pendingEvents = null;
            } else {
                pending = null;
            }
        }
        if (pending != null) {
            for (Object event : pending) {
                // pendingEvents is null by now, so each replayed event goes straight to its
                // subscribers, in the order it was queued.
                post((Callback) event);
            }
        }
    }

    public void post(Callback event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            Queue pending = this.pendingEvents;
            if (pending != null) {
                pending.add(event);
                return;
            }
        }
        // One task per subscriber; with no subscribers the empty set makes this a no-op.
        for (Map.Entry entry : getSubscribers(event)) {
            ((Executor) entry.getValue()).execute(new DispatchTask(entry, event));
        }
    }
}
