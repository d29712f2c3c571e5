package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.bus.Callback;

public class EventBusTest {
    static class Ping implements Callback {
    }

    static class Pong implements Callback {
    }

    @Test
    public void queuedThenLiveEventsReachTheSubscribersOfTheirClass() {
        EventBus bus = new EventBus(Runnable::run);
        List<Callback> received = new ArrayList<>();
        bus.register(Ping.class, Runnable::run, received::add);
        Ping early = new Ping();
        bus.post(early);
        assertTrue(received.isEmpty());
        bus.dispatchPending();
        Ping late = new Ping();
        bus.post(late);
        bus.post(new Pong());
        assertEquals(Arrays.asList(early, late), received);
    }

    @Test
    public void settersAddedBeforeTheDelegateRunInOrderOnceItIsSet() {
        DelegateProvider provider = DelegateProvider.create();
        List<Object> seen = new ArrayList<>();
        provider.whenAvailable(handle -> seen.add("first " + handle.get()));
        provider.whenAvailable(handle -> seen.add("second " + handle.get()));
        assertNull(provider.get());
        provider.setDelegate(() -> "x");
        provider.whenAvailable(handle -> seen.add("third " + handle.get()));
        assertEquals(Arrays.asList("first x", "second x", "third x"), seen);
    }
}
