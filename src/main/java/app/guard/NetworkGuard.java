package app.guard;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

/**
 * Stops a blocking network call made on the main thread.
 */
public final class NetworkGuard {
    private NetworkGuard() {
    }

    /**
     * Call before any blocking request; it throws only on the main thread.
     */
    public static void check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
    }
}
