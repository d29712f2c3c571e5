/*
 * Keeps a composite settings item and a position across configuration changes.
 */
package app.orders;

import androidx.lifecycle.ViewModel;

import app.payment.CompositeItem;

public class SettingsViewModel extends ViewModel {
    public CompositeItem settings;
    public int position;

    public SettingsViewModel() {

    }

}
