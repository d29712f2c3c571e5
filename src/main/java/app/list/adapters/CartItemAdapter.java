/*
 * Renders a shopping cart whose list elements are cast to Product2, one row per product in the
 * cart row layout. bindItem shows one of two layouts in the same row. A product with an extra
 * shows the extra's name, its card and an optional description. A plain product reuses the
 * quantity title as its name and may show a hint instead. Taps on the row and on its remove button
 * go to the CartItemListener by adapter position, so the listener decides how the list changes.
 * The list given to the constructor is kept and changed in place by updateItem and replaceItems.
 */
package app.list.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.order.AppUtils;
import app.payment.CompositeItem;
import app.payment.Product2;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class CartItemAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's own list, not a copy, so a caller holding the reference sees every
     * updateItem and replaceItems change.
     */
    private final ArrayList items;
    private CartItemListener listener;
    /**
     * Fixed at construction; when true, bindItem disables the root view of each row it binds.
     */
    private final boolean readOnly;
    /**
     * When true, plain products that are not combos and have no modifiers show the hint text in
     * titleText instead of hiding it.
     */
    private boolean showPlaceholder = false;

    public CartItemAdapter(ArrayList itemList, boolean readOnly) {
        items = itemList;
        this.readOnly = readOnly;
    }

    /**
     * Builds a title such as quantity, " x ", then the name. The quantity comes from the extra
     * when there is one, otherwise from the product's multiplier. The branches below then decide
     * whether titleText keeps that title, switches to the hint or is hidden.
     */
    public void bindItem(CartItemViewHolder viewHolder, int position) {
        if (readOnly) viewHolder.itemView.setEnabled(false);
        Product2 product = (Product2) items.get(position);
        viewHolder.item = product;
        CompositeItem extra = product.getExtra();
        // For example, a product with multiplier 2 and no extra shows 2, while the same product
        // with an extra of quantity 3 shows 3.
        float quantity = extra == null ? product.getMultiplier() : extra.getQuantity();

        // Setup title text
        String qAsTitle = String.format(
                Locale.getDefault(), "%s x %s",
                AppUtils.formatNumber(quantity),
                product.getName());
        // This text is only the starting value; the no-extra branch may replace it with the hint
        // or hide it.
        viewHolder.titleText.setText(qAsTitle);

        // Show badge icon if not a combo
        viewHolder.badgeIcon.setVisibility(
                product.isCombo() ? View.INVISIBLE : View.VISIBLE);

        // Items with an extra show its name and description
        if (extra != null) {
            viewHolder.nameText.setText(extra.getName());
            // The color is set in every branch that shows titleText because recycled holders keep
            // the previous row's color. Without this, a hint-colored title could carry over to a
            // product with an extra.
            viewHolder.titleText.setTextColor(viewHolder.itemView.getContext()
                    .getResources().getColor(ColorIds.selectedText));
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.card.setVisibility(View.VISIBLE);
            String description = extra.getDescription();
            // The text is cleared as well as hidden, so a recycled holder does not keep an older
            // row's description.
            if (TextUtils.isEmpty(description)) {
                viewHolder.detailsLayout.setVisibility(View.GONE);
                viewHolder.detailText.setText("");
            } else {
                viewHolder.detailText.setText(description);
                viewHolder.detailsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without an extra, the name line carries the same "quantity x name" string that was
            // built for the title.
            viewHolder.nameText.setText(qAsTitle);
            viewHolder.card.setVisibility(View.GONE);
            // Show the placeholder hint only for plain items
            if (!showPlaceholder || product.isCombo() || product.hasModifiers()) {
                // The hint is shown only when placeholder mode is on and the product is neither a
                // combo nor has modifiers; otherwise the title line is hidden.
                viewHolder.titleText.setVisibility(View.GONE);
            } else {
                viewHolder.titleText.setText(AppStrings.comboOptionsHint);
                viewHolder.titleText.setTextColor(viewHolder.itemView.getContext()
                        .getResources().getColor(ColorIds.hintText));
                viewHolder.titleText.setVisibility(View.VISIBLE);
            }
        }
        // Setup price text
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // The effective amount is formatted as currency for the default locale and placed into the
        // priceFormat string.
        viewHolder.totalText.setText(
                viewHolder.itemView.getContext().getString(
                        AppStrings.priceFormat,
                        format.format(product.getEffectiveAmount())));
        // Show the total only for custom-priced items or taxed items with an extra
        boolean isCustomPrice = product.isCustomPrice()
                || (product.getTaxRate() > 0.0 && product.getExtra() != null);
        // For example, a product without a custom price but with tax rate 0.08 and an extra shows
        // the total. With tax rate 0 and no custom price, the total is hidden.
        viewHolder.totalText.setVisibility(
                isCustomPrice ? View.VISIBLE : View.GONE);
        String label = viewHolder.itemView.getContext()
                .getString(AppStrings.removeItemDescription, product.getName());
        // Sets an accessibility label that names the product, so screen readers can tell apart the
        // remove buttons of different rows.
        viewHolder.removeButton.setContentDescription(label);
    }

    @NonNull
    @Override
    public CartItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layout = LayoutInflater.from(viewGroup.getContext());
        View root = layout.inflate(LayoutIds.cartItemRow, viewGroup, false);
        return new CartItemViewHolder(root);
    }

    public void setListener(CartItemListener l) {
        listener = l;
    }

    public void setShowPlaceholder(boolean flag) {
        showPlaceholder = flag;
    }

    public void updateItem(int position, Product2 product) {
        // Positions at or past the end are ignored, and nothing is notified for them.
        if (position < items.size()) {
            items.set(position, product);
            notifyItemChanged(position);
        }
    }

    public void replaceItems(ArrayList list) {
        // If list is the same instance as the adapter's list, clear empties it first and the
        // adapter is left with no items.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CartItemViewHolder) viewHolder, position);
    }

    public interface CartItemListener {
        void onRemoveItem(int position);

        void onItemClicked(int position);
    }

    /**
     * A non-static inner class, so its click handlers read the adapter's current listener field at
     * click time; item keeps the last bound product.
     */
    class CartItemViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout container;
        final TextView nameText;
        final TextView detailText;
        final TextView titleText;
        final TextView totalText;
        final ImageView badgeIcon;
        final MaterialCardView card;
        final ImageButton removeButton;
        final LinearLayout detailsLayout;
        Product2 item;

        CartItemViewHolder(View root) {
            super(root);
            container = root.findViewById(ViewIds.itemContainer);
            nameText = root.findViewById(ViewIds.nameText);
            titleText = root.findViewById(ViewIds.titleText);
            totalText = root.findViewById(ViewIds.totalText);
            badgeIcon = root.findViewById(ViewIds.badgeIcon);
            card = root.findViewById(ViewIds.extraCard);
            detailsLayout = root.findViewById(ViewIds.detailsLayout);
            detailText = root.findViewById(ViewIds.detailText);
            removeButton = root.findViewById(ViewIds.removeButton);
            container.setOnClickListener(this::onSelectClicked);
            removeButton.setOnClickListener(this::onRemoveClicked);
        }

        private void onSelectClicked(View view) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or waits for layout, and that value reaches the listener
                // unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        private void onRemoveClicked(View view) {
            if (listener != null) {
                listener.onRemoveItem(getAdapterPosition());
            }
        }
    }
}
