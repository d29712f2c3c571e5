package app.ui;

import com.google.android.material.R;

/**
 * Theme colour attributes: attention marks a field the user still has to fill in.
 */
public abstract class ThemeColors {
    /**
     * Attention reuses the theme's error colour, and normal uses its on-surface colour.
     */
    public static int colorAttention = R.attr.colorError;
    public static int colorNormal = R.attr.colorOnSurface;
}
