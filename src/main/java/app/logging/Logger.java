/*
 * A single shared instance that writes info messages to the Android log under one fixed tag.
 */
package app.logging;

import android.util.Log;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i("Midas", message);
    }
}
