package app.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The colour of a pad card part: the first colour resource, or the second when the first is 0.
 */
public abstract class ColorResolver {

    public static int resolve(Context context, int color, int fallback) {
        // Resource ids are never 0, so 0 marks the first colour as unset.
        return ContextCompat.getColor(context, color != 0 ? color : fallback);
    }
}
