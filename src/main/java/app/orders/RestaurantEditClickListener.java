/*
 * Handles a button press on the table dialog by forwarding the settings item, text field and
 * activity captured at construction, along with the pressed dialog and button id, to
 * RestaurantActivity.onTableDialogConfirm.
 */
package app.orders;

import android.content.DialogInterface;
import android.widget.EditText;

import app.callbacks.TableOrderCallback;
import app.payment.AppSettings;

import com.telvorio.midas.activities.RestaurantActivity;

public final class RestaurantEditClickListener implements DialogInterface.OnClickListener {
    public final AppSettings item;
    public final EditText input;
    public final RestaurantActivity activity;

    public RestaurantEditClickListener(AppSettings item, EditText input, RestaurantActivity activity, TableOrderCallback listener) {
        this.item = item;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The id says which dialog button was pressed, such as DialogInterface.BUTTON_POSITIVE.
        RestaurantActivity.onTableDialogConfirm(
                item,
                input,
                activity,
                null,
                dialog,
                id
                );
    }
}
