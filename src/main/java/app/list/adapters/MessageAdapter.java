/*
 * Shows product items as message cards whose colours, transparency and progress indicator reflect
 * the item's selection and send status. Tapping a card reports the item only while its status is
 * NOT_SENT. toggleSelection() flips an item's selection and rebinds that row, and removeItem()
 * deletes from the list. The list passed in is kept and changed in place, so the caller sees
 * removals and selection changes.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.binding.ProgressCardItemBinding;
import app.payment.Product;
import app.ui.ColorResolver;
import app.ui.Colors;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself; removeItem() and toggleSelection() change it directly.
     */
    private final List items;
    private final MessageClickListener listener;

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        final ProgressCardItemBinding binding;
        final MessageClickListener listener;

        public MessageViewHolder(ProgressCardItemBinding binding, MessageClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        private int textColor(Product.ProductItem item) {
            // Unselected takes priority over any status; a selected item then gets the sent,
            // failed or default colour according to its status.
            if (!item.isSelected())
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.unselectedText, Colors.unselectedText);
            else if (item.getStatus() == Product.ProductItem.SendStatus.SENT)
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.sentText, Colors.sentText);
            else if (item.getStatus() == Product.ProductItem.SendStatus.FAILED)
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.failedText, Colors.failedText);
            else
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.defaultText, Colors.defaultText);
        }

        private int backgroundColor(Product.ProductItem item) {
            // Same order as textColor(), but unselected items share the default background with
            // selected items whose status is neither SENT nor FAILED.
            if (!item.isSelected())
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.defaultBackground, Colors.defaultBackground);
            else if (item.getStatus() == Product.ProductItem.SendStatus.SENT)
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.sentBackground, Colors.sentBackground);
            else if (item.getStatus() == Product.ProductItem.SendStatus.FAILED)
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.failedBackground, Colors.failedBackground);
            else
                return ColorResolver.resolve(this.binding.getRoot().getContext(), Colors.defaultBackground, Colors.defaultBackground);
        }

        private void onItemClicked(boolean enabled, Product.ProductItem item, View v) {
            if (enabled)
                this.listener.onItemAction(this.getAdapterPosition(), item);
        }

        public void bind(Product.ProductItem item) {
            // The progress indicator shows only while the status is SENDING; INVISIBLE keeps its
            // space so the title does not shift.
            boolean selected = item.getStatus() == Product.ProductItem.SendStatus.SENDING;
            this.binding.progress.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            this.binding.title.setText(String.valueOf(item.getValue()));
            // One colour serves both the title and the card stroke.
            int color = this.textColor(item);
            this.binding.title.setTextColor(color);
            this.binding.card.setStrokeWidth(2);
            this.binding.card.setStrokeColor(color);
            this.binding.card.setCardBackgroundColor(this.backgroundColor(item));
            if (item.isSelected()) {
                this.binding.title.setAlpha(1.0f);
                this.binding.card.setAlpha(1.0f);
                // Re-applies the stroke with full alpha (255); the state list can be null, so it
                // is checked first.
                if (this.binding.card.getStrokeColorStateList() != null)
                    this.binding.card.setStrokeColor(this.binding.card.getStrokeColorStateList().withAlpha(255));
            } else {
                // Unselected cards are dimmed to 60% opacity and their stroke to alpha 128.
                this.binding.title.setAlpha(0.6f);
                this.binding.card.setAlpha(0.6f);
                if (this.binding.card.getStrokeColorStateList() != null)
                    this.binding.card.setStrokeColor(this.binding.card.getStrokeColorStateList().withAlpha(128));
            }
            // Only NOT_SENT items accept clicks; the value is captured now, so a status change
            // needs a rebind to take effect.
            boolean enabled = item.getStatus() == Product.ProductItem.SendStatus.NOT_SENT;
            this.binding.getRoot().setOnClickListener(v -> this.onItemClicked(enabled, item, v));
        }

        public void unbind() {
            this.binding.getRoot().setOnClickListener(null);
        }
    }

    public MessageAdapter(List items, MessageClickListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    public void toggleSelection(int position) {
        // Positions at or beyond the list size are ignored.
        if (this.items.size() > position) {
            ((Product.ProductItem) this.items.get(position)).setSelected(!((Product.ProductItem) this.items.get(position)).isSelected());
            this.notifyItemChanged(position);
        }
    }

    /** Takes the pad at position off the list. */
    public void removeItem(int position) {
        // The int overload removes by index; a position outside the list throws
        // IndexOutOfBoundsException.
        this.items.remove(position);
        // Animates only this row instead of rebinding the whole list.
        this.notifyItemRemoved(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((MessageViewHolder) holder).unbind();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).bind((Product.ProductItem) this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ProgressCardItemBinding binding = ProgressCardItemBinding.inflate(inflater, parent, false);
        return new MessageViewHolder(binding, this.listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        for (int i = 0; i < this.getItemCount(); i++) {
            // rv.findViewHolderForAdapterPosition(i) returns null for positions without a holder; those are skipped, and each
            // holder found drops its click listener.
            MessageViewHolder holder = (MessageViewHolder) rv.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.unbind();
            }
        }
    }

    public interface MessageClickListener {

        void onItemAction(int position, Product.ProductItem item);
    }
}
