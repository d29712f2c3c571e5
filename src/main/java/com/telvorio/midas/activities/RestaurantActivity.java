package com.telvorio.midas.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.TableOrderCallback;
import app.orders.RestaurantEditClickListener;
import app.orders.RestaurantNumberPickerClickListener;
import app.orders.RestaurantViewClickListener;
import app.payment.AppSettings;
import app.payment.PosSettings;
import app.payment.Product;
import app.product.LoginViewModel;
import app.product.QuantityInputFragment;
import app.product.TableViewModel;
import app.resource.ids.AppStrings;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

/**
 * The waiter's home: a table number is typed, checked on the server, and, when the people count is
 * asked, given in a dialog whose field opens a number picker; then the table's order opens.
 */
public class RestaurantActivity extends AppCompatActivity implements QuantityInputFragment.QuantityListener {

    private TableViewModel viewModel;
    private Product.ProductItem table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppStrings.restaurant_title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, QuantityInputFragment.newInstance())
                    .commit();
        }

        viewModel = new ViewModelProvider(this).get(TableViewModel.class);
        viewModel.getTables().observe(this, this::onTableChecked);
        viewModel.getErrorMessage().observe(this, this::showError);
        viewModel.getClosed().observe(this, closed -> {
            if (closed) {
                viewModel.setClosed(false);
                startActivity(MainActivity.createIntent(this, LoginViewModel.Screen.REFRESH_TOKEN));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StringIds.menu_restaurant, menu);
        return true;
    }

    /** One order sent across several order pads. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != ViewIds.action_multi_pad)
            return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, Table2Activity.class));
        return true;
    }

    @Override
    public void onQuantityEntered(int tableNumber) {
        viewModel.checkTable(tableNumber);
    }

    private void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            viewModel.setErrorMessage("");
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The table the server accepted; a new one asks how many people sit there when the parameters
     * say so.
     */
    private void onTableChecked(List<Product.ProductItem> tables) {
        if (tables.isEmpty())
            return;
        table = tables.get(tables.size() - 1);
        viewModel.setTables(new ArrayList<>());

        if (!new PosSettings(this).isAskClientQuant()) {
            openTable(table.getPeopleCount());
            return;
        }
        AppSettings settings = new AppSettings(this);
        FrameLayout container = new FrameLayout(this);
        EditText input = new EditText(this);
        input.setFocusable(false);
        input.setText(String.valueOf(table.getPeopleCount()));
        container.addView(input);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(AppStrings.table_people_title, table.getNumber()))
                .setView(container)
                .setPositiveButton(AppStrings.confirm, new RestaurantEditClickListener(settings, input, this, null))
                .setNegativeButton(AppStrings.cancel, null)
                .create();
        input.setOnClickListener(new RestaurantViewClickListener(this, container, new int[]{1, 99}, input, dialog, settings, null));
        dialog.show();
    }

    private void openTable(int people) {
        Product.ProductItem opened = new Product.ProductItem(table.getNumber(), true, table.getTableInfo(), people);
        startActivity(new Intent(this, TableActivity.class).putExtra("table", opened));
    }

    /**
     * The people field of the table dialog: opens a picker bounded by ids (first, last) over the
     * dialog, starting at the field's value.
     */
    public static void onQuantityPickerOpen(RestaurantActivity activity, ViewGroup container, int[] ids, EditText input,
                                            AlertDialog dialog, AppSettings item, TableOrderCallback listener, View view) {
        View content = LayoutInflater.from(activity).inflate(LayoutIds.dialog_number_picker, container, false);
        NumberPicker picker = content.findViewById(ViewIds.quantity_picker);
        picker.setMinValue(ids[0]);
        picker.setMaxValue(ids[1]);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Integer.parseInt(input.getText().toString()));
        new AlertDialog.Builder(activity)
                .setTitle(AppStrings.table_people_hint)
                .setView(content)
                .setPositiveButton(AppStrings.confirm, new RestaurantNumberPickerClickListener(picker, input, dialog, item, listener))
                .setNegativeButton(AppStrings.cancel, null)
                .show();
    }

    /** The picked count goes to the table dialog's field. */
    public static void onQuantityPickerConfirm(NumberPicker picker, EditText input, AlertDialog dialog, AppSettings item,
                                               TableOrderCallback listener, DialogInterface pickerDialog, int which) {
        input.setText(String.valueOf(picker.getValue()));
    }

    /** The table dialog's confirm: the table opens for the people in its field. */
    public static void onTableDialogConfirm(AppSettings item, EditText input, RestaurantActivity activity,
                                            TableOrderCallback listener, DialogInterface dialog, int which) {
        activity.openTable(Integer.parseInt(input.getText().toString()));
    }
}
