/*
 * Turns a view click into a call to RestaurantActivity.onQuantityPickerOpen. The call passes the
 * activity, a container, an id array, a text field, an AlertDialog and a settings item, all
 * captured at construction, plus the clicked view.
 */
package app.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.TableOrderCallback;
import app.payment.AppSettings;

import com.telvorio.midas.activities.RestaurantActivity;

public final class RestaurantViewClickListener implements View.OnClickListener {
    public final RestaurantActivity activity;
    public final ViewGroup container;
    /**
     * The array is stored by reference, so changes the caller makes to its elements later are seen
     * when a click arrives.
     */
    public final int[] ids;
    public final EditText input;
    public final AlertDialog dialog;
    public final AppSettings item;

    public RestaurantViewClickListener(RestaurantActivity activity,
                                ViewGroup container,
                                int[] ids,
                                EditText input,
                                AlertDialog dialog,
                                AppSettings item,
                                TableOrderCallback listener) {
        this.activity = activity;
        this.container = container;
        this.ids = ids;
        this.input = input;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Every click makes the same call, so the result depends only on these captured values and
        // the clicked view.
        RestaurantActivity.onQuantityPickerOpen(
                activity,
                container,
                ids,
                input,
                dialog,
                item,
                null,
                view)
                ;
    }
}
