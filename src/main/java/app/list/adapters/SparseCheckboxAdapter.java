/*
 * Shows Coupon rows from a SparseArray as checkboxes with a remove button and caps how many can be
 * checked. Row positions map to SparseArray indexes through valueAt, so rows follow ascending key
 * order. selectedCount counts checked coupons: addItems sets it and user taps change it. bindItem
 * enables an unchecked box only while the count is below maxSelection. Checking a box updates the
 * Coupon's used flag and tells the listener; removal is left to the listener.
 */
package app.list.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.Coupon;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

/**
 * Adapter for RecyclerView only for load the items in the UI
 */
public final class SparseCheckboxAdapter extends RecyclerView.Adapter {
    private CheckboxListener listener;
    private SparseArray items;
    private int maxSelection;
    private int selectedCount = 0;
    private boolean readOnly;

    /**
     * limit is the most coupons that can be checked at once; lock disables every checkbox.
     */
    public SparseCheckboxAdapter(SparseArray genericList, int limit, boolean lock) {
        this.items = genericList;
        this.maxSelection = limit;
        this.readOnly = lock;
    }

    /**
     * Bind the View items with data
     *
     * @param holder View container of items
     */
    public void bindItem(CheckboxViewHolder holder, int position) {
        // Positions are indexes, not keys: with keys 7 and 3, position 0 shows the coupon at key
        // 3.
        Coupon item = (Coupon) items.valueAt(position);
        holder.item = item;
        holder.removeButton.setVisibility(item.isUsed() ?
                View.VISIBLE : View.INVISIBLE);
        holder.removeButton.setEnabled(item.isUsed());
        holder.checkBox.setText(item.getCode());
        holder.checkBox.setChecked(item.isUsed());
        // For example, with maxSelection 2 and selectedCount 2, unchecked boxes are disabled but
        // checked ones stay enabled so they can be unchecked. Other rows see a new count only when
        // they are next bound.
        if (readOnly) holder.checkBox.setEnabled(false);
        else holder.checkBox.setEnabled(item.isUsed() || selectedCount < maxSelection);
    }

    @NonNull
    @Override
    public CheckboxViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layout = LayoutInflater.from(viewGroup.getContext());
        View root = layout.inflate(LayoutIds.checkboxRow, viewGroup, false);
        return new CheckboxViewHolder(root);
    }

    public void setListener(CheckboxListener l) {
        listener = l;
    }

    /**
     * The field is set to the first argument, then each entry of list is appended into it. An
     * existing key is overwritten. For example, {1:A} plus {1:B, 4:C} gives {1:B, 4:C}.
     * selectedCount becomes list.size() only when list is not empty; an empty list keeps the
     * previous count.
     */
    public void addItems(SparseArray items, SparseArray list) {
        this.items = items;
        if (list.size() > 0) selectedCount = list.size();
        for (int i = 0; i < list.size(); i++) {
            int key = list.keyAt(i);
            items.append(key, list.valueAt(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CheckboxViewHolder) viewHolder, position);
    }

    public interface CheckboxListener {
        void onItemChecked(int type, Coupon item);

        void onItemRemoved(Coupon item);
    }

    class CheckboxViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageButton removeButton;
        Coupon item;

        CheckboxViewHolder(View root) {
            super(root);
            checkBox = root.findViewById(ViewIds.itemCheckBox);
            removeButton = root.findViewById(ViewIds.checkboxRemoveButton);
            checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
            removeButton.setOnClickListener(this::onRemoveClicked);
        }

        private void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // isPressed filters out changes made by setChecked during bindItem, so only user taps
            // change the coupon and the count. Without a listener, taps change neither.
            if (button.isPressed() && listener != null) {
                item.setUsed(isChecked);
                addButtonEffect(isChecked);
                listener.onItemChecked(item.getType(), item);
                // The count moves after the listener runs; checking a box when one is already
                // checked takes it from 1 to 2.
                selectedCount += isChecked ? 1 : -1;
            }
        }

        /**
         * Shows and enables the remove button only while the item is checked
         */
        private void addButtonEffect(boolean activated) {
            removeButton.setVisibility(activated ? View.VISIBLE : View.INVISIBLE);
            removeButton.setEnabled(activated);
        }

        private void onRemoveClicked(View view) {
            if (listener != null) {
                // Neither the used flag nor selectedCount changes here; the listener must handle
                // both.
                listener.onItemRemoved(item);
            }
        }
    }
}
