/*
 * Handles row events from QuantityEditorAdapter for a SaleFragment. It toggles and stores an
 * item's pinned state, opens a product picker to replace a row, and updates the stored pinned row
 * when a pinned item's value changes. It reaches the fragment's view model and binding through
 * SaleFragment's static accessors and opens the pinned-products database for each write, closing
 * it afterwards.
 */
package app.sale;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.resource.ids.AppStrings;

import java.util.List;

import app.database.LobbyEntrancePinnedProductsTable;

import app.client.BraviVexViewModel;

import app.order.SelectionDialogs;

import app.list.adapters.QuantityEditorAdapter;

class SaleItemListener implements QuantityEditorAdapter.QuantityEditorListener {
    final SaleFragment fragment;

    SaleItemListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The holder is unbound before the view model replaces the item at that position.
     */
    private void onItemEdited(QuantityEditorAdapter.QuantityViewHolder holder, int position, BraviVexViewModel.OrderItem item) {
        holder.unbind();

        SaleFragment.getViewModel(fragment).replaceItemAt(position, item);
    }

    /**
     * Skipped when the fragment has no activity; the choice is cast to OrderItem and replaces the
     * row at the captured position.
     */
    private void showItemPicker(QuantityEditorAdapter.QuantityViewHolder holder, int position, List<BraviVexViewModel.Product> items) {
        final FragmentActivity activity = fragment.getActivity();

        if (activity != null) {
            SelectionDialogs
                    .showItemPicker(activity, items, x -> onItemEdited(holder, position, (BraviVexViewModel.OrderItem) x), null);
        }
    }

    /**
     * Flips the pinned flag, inserts or deletes the stored row to match, confirms with a snackbar
     * and returns the new state. For example, an unpinned item becomes selected, is inserted, and
     * true is returned.
     */
    @Override
    public boolean shouldExpand(BraviVexViewModel.OrderItem item) {
        item.setSelected(!item.isSelected());

        try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(fragment.getContext()).getWritableDatabase()) {
            if (item.isSelected() ) {
                LobbyEntrancePinnedProductsTable.insertPinned(db, item);
            } else {
                LobbyEntrancePinnedProductsTable.deleteById(db, item.getKey());
            }
        }

        Snackbar
                .make(SaleFragment.getBinding(fragment).getRoot(),
                        fragment.getResources().getString(item.isSelected() ? AppStrings.itemPinned : AppStrings.itemUnpinned, item.getName()),
                        Snackbar.LENGTH_SHORT
                )
                .show();

        return item.isSelected();
    }

    @Override
    public void onRowButtonClicked(QuantityEditorAdapter.QuantityViewHolder holder, int position) {
        // Loads the products and then opens a picker that edits the row at this position.
        SaleFragment.getViewModel(fragment).loadSavedOrders(x -> showItemPicker(holder, position, x));
    }

    @Override
    public void onValueChanged(BraviVexViewModel.OrderItem item) {
        // Only pinned items are stored, so edits to unpinned items are not written.
        if (item.isSelected()) {
            try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(fragment.getContext()).getWritableDatabase()) {
                LobbyEntrancePinnedProductsTable.updatePinned(db, item);
            }
        }
    }
}
