/*
 * Edits a price for each OrderItem row in the search field layout. Fixed prices show as plain
 * text; variable prices show in an input whose edits pass through a CurrencyWatcher into
 * item.setPrice and then the listener. Each bind builds a rotation animator for the close button,
 * whose final angle and tint follow item.isSelected. Tapping that button asks the listener's
 * shouldExpand and animates to its answer. controlsEnabled is shared by all rows and applied again
 * on every bind. unbind removes the watcher and the close-button handler on recycle and when the
 * adapter detaches.
 */
package app.list.adapters;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SearchFieldBinding;
import com.google.android.material.color.MaterialColors;
import app.client.BraviVexViewModel;
import app.order.CurrencyWatcher;
import app.ui.ThemeAttrs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuantityEditorAdapter extends RecyclerView.Adapter {
    private final QuantityEditorListener listener;
    private List items;
    private boolean controlsEnabled = true;

    public QuantityEditorAdapter(QuantityEditorListener l) {
        items = new ArrayList<>();
        listener = l;
    }

    private static void rotateArrow(SearchFieldBinding binding, ObjectAnimator animator, boolean expanded) {
        animateArrow(binding, animator, expanded);
    }

    /**
     * Starting the 45-to-0 animator leaves the arrow at 0 with the active tint. Reversing it runs
     * 0 to 45 with the inactive tint. So a selected item ends at 0 degrees and an unselected one
     * at 45.
     */
    private static void animateArrow(SearchFieldBinding binding, ObjectAnimator imageAnimator, boolean expanded) {
        if (expanded) {
            imageAnimator.start();
            Drawable drawable = binding.closeButton.getDrawable();
            DrawableCompat.setTint(
                    drawable,
                    MaterialColors.getColor(binding.closeButton, ThemeAttrs.activeTextColor));
        } else {
            imageAnimator.reverse();
            Drawable drawable = binding.closeButton.getDrawable();
            DrawableCompat.setTint(
                    drawable,
                    MaterialColors.getColor(binding.closeButton, ThemeAttrs.inactiveTextColor));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // recycleHolder calls super.onViewRecycled itself, so this override must not call it
        // again.
        recycleHolder((QuantityViewHolder) holder);
    }

    /**
     * Bind the View items with data
     *
     * @param holder View container of items
     */
    public void bindItem(QuantityViewHolder holder, int index) {
        BraviVexViewModel.OrderItem item = (BraviVexViewModel.OrderItem) items.get(index);
        holder.bind(item);
        // Applied on each bind because recycled holders keep the enabled state of the last row
        // they showed.
        holder.applyEnabled(holder, controlsEnabled);
    }

    @NonNull
    @Override
    public QuantityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchFieldBinding binding = SearchFieldBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new QuantityViewHolder(binding, listener);
    }

    public void recycleHolder(QuantityViewHolder holder) {
        // The base call comes first, then the holder drops its text watcher and close-button
        // handler.
        super.onViewRecycled(holder);
        holder.unbind();
    }

    /**
     * Enables / disables all controls.
     */
    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        // A full rebind is how the new state reaches the visible rows, since holders pick it up
        // only in bindItem.
        notifyDataSetChanged();
    }

    public void setItems(List list) {
        // Keeps the caller's list, not a copy; getItemCount reads it directly.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((QuantityViewHolder) viewHolder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only holders still laid out at a position are found and unbound; null results are
        // skipped.
        for (int i = 0; i < getItemCount(); i++) {
            QuantityViewHolder holder = (QuantityViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) holder.unbind();
        }
    }

    public interface QuantityEditorListener {
        void onValueChanged(BraviVexViewModel.OrderItem item);

        void onRowButtonClicked(QuantityViewHolder holder, int position);

        /**
         * The return value sets the arrow's direction after a toggle tap; the adapter does not
         * change the item's selection.
         */
        boolean shouldExpand(BraviVexViewModel.OrderItem item);
    }

    public static class QuantityViewHolder extends RecyclerView.ViewHolder {
        // Hold a reference to the TextWatcher instance
        private final CurrencyWatcher textWatcher;
        private final QuantityEditorListener listener;
        private final SearchFieldBinding binding;

        public QuantityViewHolder(SearchFieldBinding binding, QuantityEditorListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
            // One watcher per holder, created once and pointed at the current item through
            // setListener on each bind. Keeping the instance lets unbind remove exactly this
            // watcher.
            this.textWatcher = new CurrencyWatcher(binding.queryInput);
        }

        static void applyEnabled(QuantityViewHolder holder, boolean activated) {
            holder.setButtonsEnabled(activated);
        }

        private void commitValue(BraviVexViewModel.OrderItem item, BigDecimal value) {
            // The item is changed before the listener runs, so the listener already sees the new
            // price.
            item.setPrice(value);
            listener.onValueChanged(item);
        }

        private void onButtonClicked(View view) {
            // The position may be RecyclerView.NO_POSITION if the holder is being removed.
            listener.onRowButtonClicked(this, getAdapterPosition());
        }

        private void onToggleClicked(
                BraviVexViewModel.OrderItem item,
                ObjectAnimator imageAnimator,
                View view) {
            // Controls are disabled while the listener decides and the animation starts, then
            // enabled again.
            setButtonsEnabled(false);
            boolean expanded = listener.shouldExpand(item);
            rotateArrow(binding, imageAnimator, expanded);
            setButtonsEnabled(true);
        }

        private void setButtonsEnabled(boolean enabled) {
            binding.searchRow.setEnabled(enabled);
            binding.queryLayout.setEnabled(enabled);
            binding.queryInput.setEnabled(enabled);
            binding.titleText.setEnabled(enabled);
            binding.closeButton.setEnabled(enabled);
        }

        public void bind(BraviVexViewModel.OrderItem item) {
            // Each bind gets a fresh 100 ms animator from 45 to 0 degrees, which the close-button
            // handler captures.
            ObjectAnimator imageAnimator = ObjectAnimator
                    .ofFloat(binding.closeButton, "rotation", 45f, 0f);
            imageAnimator.setDuration(100);

            binding.subtitleText.setText(item.getName());
            binding.titleText.setText(item.formatPrice());
            // The text is set before the watcher is added below, so filling in the current price
            // does not call commitValue.
            binding.queryInput.setText(item.formatPrice());
            rotateArrow(binding, imageAnimator, item.isSelected());

            if (item.isVariable()) {
                textWatcher.setListener(value -> commitValue(item, value));
                // unbind removes this watcher on recycle, so a rebind after recycling adds it only
                // once.
                binding.queryInput.addTextChangedListener(textWatcher);
                binding.titleText.setVisibility(View.GONE);
                binding.queryLayout.setVisibility(View.VISIBLE);
            } else {
                binding.queryLayout.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.VISIBLE);
            }
            binding.searchRow.setOnClickListener(this::onButtonClicked);
            binding.closeButton.setOnClickListener(
                    view -> onToggleClicked(item, imageAnimator, view));
        }

        public void unbind() {
            // Focus is cleared first so the input stops taking edits before its watcher is
            // removed.
            binding.queryInput.clearFocus();
            binding.closeButton.setOnClickListener(null);
            if (textWatcher != null) {
                textWatcher.setListener(null);
                binding.queryInput.removeTextChangedListener(textWatcher);
            }
        }
    }
}
