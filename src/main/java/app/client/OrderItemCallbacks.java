/*
 * Connects QuantityEditorAdapter row events to the sheet: value changes and pin toggles write to
 * LobbyEntrancePinnedProductsTable, and the row button opens a product picker whose choice
 * replaces that row in the view model. The sheet's binding and view model are reached through
 * BraviVexSheet's static accessors, so these callbacks only work while the sheet has a view.
 */
package app.client;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.database.LobbyEntrancePinnedProductsTable;
import app.list.adapters.QuantityEditorAdapter;
import app.order.SelectionDialogs;
import app.resource.ids.AppStrings;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

class OrderItemCallbacks implements QuantityEditorAdapter.QuantityEditorListener {
    /**
     * The sheet supplies the context, resources, activity, binding and view model for each
     * callback.
     */
    final BraviVexSheet sheet;

    OrderItemCallbacks(BraviVexSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Unpinned items change only in memory; the view model is not called here.
     */
    @Override
    public void onValueChanged(BraviVexViewModel.OrderItem updatedItem) {
        // item is updated only when its pinned
        if (updatedItem.isSelected()) {
            // update it in the database
            try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(sheet.getContext()).getWritableDatabase()) {
                LobbyEntrancePinnedProductsTable.updatePinned(db, updatedItem);
            }
        }
    }

    /**
     * Saved orders load first, and the picker opens in the callback for the same holder and
     * position.
     */
    @Override
    public void onRowButtonClicked(@NonNull final QuantityEditorAdapter.QuantityViewHolder holder, final int position) {
        BraviVexSheet.viewModelOf(sheet).loadSavedOrders(items -> showItemChoices(holder, position, items));
    }

    /**
     * Flips the item's pinned flag, inserts or deletes its table row to match, and confirms with a
     * snackbar naming the item. The return value is the new pinned state, so a second tap on a
     * pinned item returns false.
     */
    @Override
    public boolean shouldExpand(@NonNull BraviVexViewModel.OrderItem item) {
        item.setSelected(!item.isSelected());
        try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(sheet.getContext()).getWritableDatabase()) {
            if (item.isSelected()) {
                LobbyEntrancePinnedProductsTable.insertPinned(db, item);
            } else {
                LobbyEntrancePinnedProductsTable.deleteById(db, item.getKey());
            }
        }
        Snackbar.make(
                BraviVexSheet.bindingOf(sheet).getRoot(),
                sheet.getResources().getString(item.isSelected() ? AppStrings.item_pinned : AppStrings.item_unpinned, item.getName()),
                Snackbar.LENGTH_SHORT
        ).show();
        return item.isSelected();
    }

    /**
     * The holder is unbound before the view model replaces the row at that position.
     */
    private void onItemUpdated(QuantityEditorAdapter.QuantityViewHolder holder, final int position, final BraviVexViewModel.OrderItem item) {
        holder.unbind();
        BraviVexSheet.viewModelOf(sheet).replaceItemAt(position, item);
    }

    /**
     * The picker opens only while an activity is attached; otherwise nothing is shown and the row
     * stays as it is.
     */
    private void showItemChoices(QuantityEditorAdapter.QuantityViewHolder holder, final int position, final List<BraviVexViewModel.Product> items) {
        final FragmentActivity activity = sheet.getActivity();
        if (activity != null) {
            SelectionDialogs.showItemPicker(
                    activity,
                    items,
                    item -> onItemUpdated(holder, position, item),
                    null
            );
        }
    }
}
