package app.color;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Reads a colour attribute from the theme of a view.
 */
public abstract class ColorResolver {

    public static int resolve(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }
}
