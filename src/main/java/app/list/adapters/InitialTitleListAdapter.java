/*
 * Lists TreeItem values from BaseItemAdapter2's items, each row showing the first character of the
 * name beside the full name. The listener given to the constructor is passed to every holder. Each
 * bind installs a row click handler that reports the bound TreeItem. The handler is removed when a
 * holder is recycled. When the adapter is detached, it is also removed from holders the
 * RecyclerView can still find.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PairTextBinding;
import app.payment.TreeItem;

public class InitialTitleListAdapter extends BaseItemAdapter2 {
    public InitialTitleListAdapter(ItemClickListener listener) {
        super(listener);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // After the base call, the row's click handler is cleared, so a recycled row cannot report
        // its old item before its next bind.
        super.onViewRecycled(holder);
        ((InitialTitleViewHolder) holder).clearListener();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((InitialTitleViewHolder) holder).bindItem((TreeItem) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PairTextBinding binding = PairTextBinding.inflate(LayoutInflater.
                from(parent.getContext()), parent, false);
        return new InitialTitleViewHolder(binding, listener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // findViewHolderForAdapterPosition returns null for positions with no laid-out holder;
        // those are skipped.
        for (int i = 0; i < getItemCount(); i++) {
            InitialTitleViewHolder holder = (InitialTitleViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.clearListener();
            }
        }
    }

    protected static class InitialTitleViewHolder extends RecyclerView.ViewHolder {
        private final PairTextBinding binding;
        private final ItemClickListener listener;

        public InitialTitleViewHolder(PairTextBinding binding, ItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        private void notifyItemClicked(TreeItem item, View view) {
            listener.onItemClicked(item);
        }

        public void bindItem(TreeItem item) {
            String name = item.getName();
            // An empty name gives an empty initial; otherwise the first UTF-16 char is used, so
            // "Zoe" shows "Z".
            binding.firstText.setText(
                    name.length() > 0 ? name.substring(0, 1) : "");
            binding.secondText.setText(name);
            binding.getRoot().setOnClickListener(view -> notifyItemClicked(item, view));
        }

        public void clearListener() {
            // itemView is the binding root passed to super, so this removes the handler that
            // bindItem set.
            itemView.setOnClickListener(null);
        }
    }
}
