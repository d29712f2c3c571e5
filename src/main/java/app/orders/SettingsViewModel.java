package app.orders;

import androidx.lifecycle.M_2;

import app.payment.CompositeItem;

/**
 * Holds a settings entry and its position as plain public fields, with no change notification.
 */
public class SettingsViewModel extends M_2 {
    public CompositeItem settings;
    public int position;

    public SettingsViewModel() {

    }

}
