/*
 * Forwards a dialog button press to RestaurantActivity.onQuantityPickerConfirm. It passes the
 * number picker, text field, AlertDialog and settings item captured when the listener was made.
 */
package app.orders;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.TableOrderCallback;
import app.payment.AppSettings;

import com.telvorio.midas.activities.RestaurantActivity;

public final class RestaurantNumberPickerClickListener implements DialogInterface.OnClickListener {
    public final NumberPicker picker;
    public final EditText input;
    public final AlertDialog dialog;
    public final AppSettings item;

    public RestaurantNumberPickerClickListener(NumberPicker picker,
                                        EditText input,
                                        AlertDialog dialog,
                                        AppSettings item,
                                        TableOrderCallback listener) {
        this.picker = picker;
        this.input = input;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Two dialogs go in here. this.dialog is the AlertDialog stored at construction, while the
        // dialog parameter is the one whose button was pressed; the parameter shadows the field,
        // so the explicit this is needed to reach the stored one.
        RestaurantActivity.onQuantityPickerConfirm(
            picker,
            input,
            this.dialog,
            item,
            null,
            dialog,
            id
        );
    }
}
