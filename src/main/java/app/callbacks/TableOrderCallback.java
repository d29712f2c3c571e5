package app.callbacks;

/**
 * Handed to the restaurant's table dialogs by their click listeners, which pass null on to
 * RestaurantActivity; it declares nothing, the activity itself answers the dialogs.
 */
public interface TableOrderCallback {
}
