/*
 * Shows product items as cards titled with the item value and reports clicks to a listener along
 * with the adapter position. A single selectable flag, applied to every row on bind, enables or
 * disables all cards and their clicks together, and changing it rebinds the whole list. Click
 * listeners are set on bind and cleared when a row is recycled or the adapter is detached.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.ProgressCardItemBinding;
import app.payment.Product;

public class CheckableAdapter extends RecyclerView.Adapter {

    private List items;
    private final OnItemActionListener listener;
    /**
     * Starts true, so rows are clickable until setSelectable(false).
     */
    private boolean selectable = true;

    public static class CheckableViewHolder extends RecyclerView.ViewHolder {

        final ProgressCardItemBinding binding;
        final OnItemActionListener listener;

        public CheckableViewHolder(ProgressCardItemBinding binding, OnItemActionListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        /**
         * enabled is the value captured at bind time; a later setSelectable() takes effect through
         * the rebind it triggers.
         */
        private void onItemClicked(boolean enabled, Product.ProductItem item, View v) {
            if (enabled)
                this.listener.onItemAction(this.getAdapterPosition(), item);
        }

        public void bind(Product.ProductItem item, boolean enabled) {
            this.binding.title.setText(String.valueOf(item.getValue()));
            this.binding.getRoot().setEnabled(enabled);
            // A new listener on each bind captures this item, so a reused holder never reports the
            // item it showed before.
            this.binding.getRoot().setOnClickListener(v -> this.onItemClicked(enabled, item, v));
        }

        public void unbind() {
            this.binding.getRoot().setOnClickListener(null);
        }
    }

    public CheckableAdapter(List items, OnItemActionListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((CheckableViewHolder) holder).unbind();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Every row must be rebound because each one reads the flag only in bind().
        this.notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show up in getItemCount() and onBindViewHolder().
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CheckableViewHolder) holder).bind((Product.ProductItem) this.items.get(position), this.selectable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ProgressCardItemBinding binding = ProgressCardItemBinding.inflate(inflater, parent, false);
        return new CheckableViewHolder(binding, this.listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        // rv.findViewHolderForAdapterPosition(i) returns null for positions without a holder; those are skipped, and each holder
        // found drops its click listener.
        for (int i = 0; i < this.getItemCount(); i++) {
            CheckableViewHolder holder = (CheckableViewHolder) rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.unbind();
            }
        }
    }

    public interface OnItemActionListener {
        /**
         * Called only for rows bound while the adapter was selectable.
         */
        void onItemAction(int position, Product.ProductItem item);
    }
}
