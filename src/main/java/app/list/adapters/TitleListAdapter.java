/*
 * Shows each TreeItem name in a card text row, using the items and listener kept by
 * BaseItemAdapter2. Every bind installs a root click handler that reports the bound item. These
 * handlers are cleared when a holder is recycled. When the adapter detaches, they are also cleared
 * from holders the RecyclerView can still find.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CardTextBinding;
import app.payment.TreeItem;

/**
 * This adapter sets items using the common interface {@link TreeItem}
 * and shows the name of each one in a single text view.
 */
public class TitleListAdapter extends BaseItemAdapter2 {
    public TitleListAdapter(ItemClickListener listener) {
        super(listener);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // After the base call, the row's click handler is cleared, so a recycled card cannot
        // report its old item.
        super.onViewRecycled(holder);
        ((TitleViewHolder) holder).clearListener();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TitleViewHolder) holder).bindItem((TreeItem) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardTextBinding binding = CardTextBinding.inflate(LayoutInflater.
                from(parent.getContext()), parent, false);
        return new TitleViewHolder(binding, listener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Positions with no laid-out holder give null and are skipped.
        for (int i = 0; i < getItemCount(); i++) {
            TitleViewHolder holder = (TitleViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.clearListener();
            }
        }
    }

    protected static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final CardTextBinding binding;
        private final ItemClickListener listener;

        public TitleViewHolder(CardTextBinding binding, ItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        private void notifyItemClicked(TreeItem item, View view) {
            // The listener comes from the constructor, so a null listener would throw here on a
            // tap.
            listener.onItemClicked(item);
        }

        public void bindItem(TreeItem item) {
            binding.titleText.setText(item.getName());
            // Replaced on each bind so the handler captures the item now shown.
            binding.getRoot().setOnClickListener(view -> notifyItemClicked(item, view));
        }

        public void clearListener() {
            // Removes the handler installed by bindItem; the next bindItem adds a new one.
            binding.getRoot().setOnClickListener(null);
        }
    }
}
