/*
 * Colour resource ids, not colour values, so each must be resolved with a Context before use.
 * Default, failed and sent each pair a background with a text colour, and unselected has only a
 * text colour.
 */
package app.ui;

import com.telvorio.midas.R;

/**
 * The colours of the order pad cards by send status.
 */
public abstract class Colors {
    public static int defaultBackground = R.color.pad_default_background;
    public static int defaultText = R.color.pad_default_text;
    public static int failedBackground = R.color.pad_failed_background;
    public static int failedText = R.color.pad_failed_text;
    public static int sentBackground = R.color.pad_sent_background;
    public static int sentText = R.color.pad_sent_text;
    public static int unselectedText = R.color.pad_unselected_text;
}
