/*
 * Binds price items as cards, with the item name as title and its formatted price as subtitle, and
 * reports a click with the item to the listener given to the constructor. The item list and
 * listener fields come from BaseItemAdapter. Row click listeners are set on each bind and cleared
 * on recycling or detach.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardTextItemBinding;
import app.payment.PriceItem;

public class TitledListAdapter extends BaseItemAdapter {

    protected static class TitledViewHolder extends RecyclerView.ViewHolder {

        private final CardTextItemBinding binding;
        private final ItemClickListener listener;

        public TitledViewHolder(CardTextItemBinding binding, ItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        private void onItemClicked(PriceItem item, View v) {
            this.listener.onItemClick(item);
        }

        public void bind(PriceItem item) {
            this.binding.title.setText(item.getName());
            this.binding.subtitle.setText(item.formatPrice());
            // A new listener on each bind captures the current item, so a reused holder reports
            // what it shows now.
            this.binding.getRoot().setOnClickListener(v -> this.onItemClicked(item, v));
        }

        public void unbind() {
            this.binding.getRoot().setOnClickListener(null);
        }
    }

    public TitledListAdapter(ItemClickListener listener) {
        super(listener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((TitledViewHolder) holder).unbind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TitledViewHolder) holder).bind((PriceItem) this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CardTextItemBinding binding = CardTextItemBinding.inflate(inflater, parent, false);
        // Every holder receives the same listener.
        return new TitledViewHolder(binding, this.listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        // rv.findViewHolderForAdapterPosition(i) returns null for positions without a holder; those are skipped, and each holder
        // found drops its click listener.
        for (int i = 0; i < this.getItemCount(); i++) {
            TitledViewHolder holder = (TitledViewHolder) rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.unbind();
            }
        }
    }
}
