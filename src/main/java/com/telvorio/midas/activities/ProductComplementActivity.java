/*
 * Reads the line from the "item" extra and, on first creation, asks the combos table whether its
 * product has components, which picks the combo detail or the quantity screen. In a combo, tapping
 * a component remembers its index and opens the product list on the back stack. The chosen product
 * is built into a line, stored at that index in the activity-scoped ComboSelectionViewModel, and
 * the list pops back. Every confirmation ends in finishWith.
 */
package com.telvorio.midas.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.UUID;

import app.database.CombosTable;
import app.order.AppUtils;
import app.order.OrderUtils;
import app.order.ui.ComboDetailFragment;
import app.order.ui.ComboSelectionViewModel;
import app.order.ui.ProductListFragment;
import app.order.ui.ProductViewModel;
import app.payment.AppSettings;
import app.payment.CompositeItem;
import app.payment.PriceItem;
import app.payment.Product2;
import app.product.ProductQuantFragment;

/**
 * Adds to or takes from an order line: a combo gets a product chosen for each of its components
 * and its price spread over them; any other line gets its quantity. The line goes back to the
 * order with its position (-1 for a combo being added).
 */
public class ProductComplementActivity extends AppCompatActivity implements ComboDetailFragment.ComboDetailListener,
        ProductListFragment.ProductListListener, ProductQuantFragment.OnProductQuantInteractionListener {

    private CompositeItem item;
    /**
     * Index of the component slot being filled: onItemClicked sets it and onProductSelected reads
     * it, so a choice lands in the slot that was tapped.
     */
    private int component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, recreation included, since the title and the callbacks need it;
        // the fragment manager restores the fragments, so they are added only the first time.
        item = getIntent().getParcelableExtra("item");
        setTitle(item.getName());
        if (savedInstanceState != null)
            return;
        SQLiteDatabase db = new CombosTable(this).getReadableDatabase();
        // Any component row makes the line a combo; with none, only its quantity can change.
        boolean combo = CombosTable.countComponents(db, String.valueOf(item.getProductId())) > 0;
        db.close();
        Fragment fragment = combo
                ? ComboDetailFragment.newInstance(new AppSettings(this).getWaiterId(), item.getProductId(), item.getQuantity(), item.getChildren(), item.isOrdered())
                : ProductQuantFragment.newInstance(item.getName(), item.getQuantity(), item.getCode(), item.isOrdered());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    private void finishWith() {
        // The caller's position comes back unchanged; with no "position" extra it is -1.
        setResult(RESULT_OK, new Intent().putExtra("item", item).putExtra("position", getIntent().getIntExtra("position", -1)));
        finish();
    }

    @Override
    public void applyQuantity(float quant) {
        item.setQuantity(quant);
        finishWith();
    }

    /** The products a component can take, to choose one. */
    @Override
    public void onItemClicked(int position, Product2 item2) {
        component = position;
        new ViewModelProvider(this).get(ProductViewModel.class).selectComponent(item2);
        // Added to the back stack, so popBackStack in onProductSelected returns to the combo
        // detail.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductListFragment.newInstance(1))
                .addToBackStack(null).commit();
    }

    /** The chosen product becomes the component's line, priced and weighted as the combo says. */
    @Override
    public void onProductSelected(PriceItem product) {
        ComboSelectionViewModel combo = new ViewModelProvider(this).get(ComboSelectionViewModel.class);
        Product2 slot = combo.getItems().getValue().get(component);
        // Multiplier, discount, combo flag, slot id and custom price come from the slot; number,
        // name, code and prices come from the product; sequence, date, notes, separator and times
        // come from the parent line; each line gets a fresh UUID.
        CompositeItem line = new CompositeItem(product.getNumber(), product.getName(), slot.getMultiplier(), product.getCode(),
                product.getPrice(), product.getPriceType(), product.getProportionType(), slot.getDiscount(), slot.isCombo(),
                product.getOrder(), item.getSequence(), item.getDate(), AppUtils.getDeviceId(this, true), item.getNotes(),
                slot.getId(), item.getSeparator(), item.getUpdatedTime(), item.getComboQuantity(), slot.isCustomPrice(), UUID.randomUUID().toString());
        combo.setComponent(component, line);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onComponentChanged(int id, CompositeItem component) {
        new ViewModelProvider(this).get(ComboSelectionViewModel.class).setComponent(id, null);
    }

    @Override
    public void onItemsChanged(ArrayList items2) {
        item.setChildren(items2);
        // Runs after setChildren, since it spreads the combo's price over the children that were
        // just set.
        OrderUtils.distribute(item);
        finishWith();
    }

    @Override
    public void onError(String error) {
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
    }
}
