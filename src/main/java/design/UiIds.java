package design;

/**
 * Ids of the Material library's own views that the app looks up.
 */
public abstract class UiIds {
    public static int snackbar_text = com.google.android.material.R.id.snackbar_text;
}
