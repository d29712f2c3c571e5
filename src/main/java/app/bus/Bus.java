package app.bus;

import java.util.concurrent.Executor;

/**
 * Subscribers register here for one event class and are called on the executor they give.
 */
public interface Bus {
    /**
     * A raw Class, so the compiler accepts any type, not only Callback classes.
     */
    void register(Class eventType, Executor executor, Subscriber subscriber);
}
