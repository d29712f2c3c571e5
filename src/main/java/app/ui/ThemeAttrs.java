package app.ui;

import com.google.android.material.R;

/**
 * Theme colour attributes for text and icons that are on (active) or off (inactive).
 */
public abstract class ThemeAttrs {
    /**
     * These are attribute ids, not colours, so they must be resolved against the current theme.
     */
    public static int activeTextColor = R.attr.colorSecondary;
    public static int inactiveTextColor = R.attr.colorOnSurface;
}
