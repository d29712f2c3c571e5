/*
 * Lists price items as rows showing a name, a number, a quantity and a formatted price, plus a
 * details area that is shown or hidden per position. Expansion state lives in a SparseIntArray
 * that is read at bind time. Row clicks and long clicks go to an optional listener along with the
 * item the holder last bound.
 */
package app.list.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.order.AppUtils;
import app.payment.PriceItem;
import app.resource.ids.AppStrings;
import app.resource.ids.DimenIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class ExpandableItemAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ArrayList items;
    /**
     * Maps a position to itself when that row is expanded; for example, put(3, 3) expands row 3.
     */
    private final SparseIntArray expandedPositions;
    private ExpandableItemListener listener;

    class ExpandableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout contentLayout;
        TextView titleText;
        TextView dateText;
        TextView amountText;
        ImageButton expandButton;
        ImageView iconView;
        TextView idText;
        TextView countText;
        TextView nameText;
        TextView statusText;
        LinearLayout detailsLayout;
        /**
         * The item last bound to this holder, passed to the listener on clicks; it stays null
         * until a non-null item is bound.
         */
        PriceItem item;

        ExpandableViewHolder(View itemView) {
            super(itemView);
            this.contentLayout = (LinearLayout) itemView.findViewById(ViewIds.contentLayout);
            this.idText = (TextView) itemView.findViewById(ViewIds.idText);
            this.nameText = (TextView) itemView.findViewById(ViewIds.nameText);
            this.statusText = (TextView) itemView.findViewById(ViewIds.statusText);
            this.iconView = (ImageView) itemView.findViewById(ViewIds.iconView);
            this.titleText = (TextView) itemView.findViewById(ViewIds.titleText);
            this.countText = (TextView) itemView.findViewById(ViewIds.countText);
            this.dateText = (TextView) itemView.findViewById(ViewIds.dateText);
            this.amountText = (TextView) itemView.findViewById(ViewIds.amountText);
            this.detailsLayout = (LinearLayout) itemView.findViewById(ViewIds.detailsLayout);
            this.expandButton = (ImageButton) itemView.findViewById(ViewIds.expandButton);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored.
            if (ExpandableItemAdapter.this.listener != null) {
                ExpandableItemAdapter.this.listener.onItemClick(this.item);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (ExpandableItemAdapter.this.listener == null) {
                return true;
            }
            ExpandableItemAdapter.this.listener.onItemLongClick(this.item);
            return true;
        }
    }

    public interface ExpandableItemListener {
        void onItemClick(PriceItem item);

        void onItemLongClick(PriceItem item);
    }

    public ExpandableItemAdapter(Context mContext) {
        // Starts with an empty list so getItemCount() works before setItems().
        this.items = new ArrayList();
        this.expandedPositions = new SparseIntArray();
        this.context = mContext;
    }

    /**
     * Called from onBindViewHolder() with a holder made by onCreateViewHolder().
     */
    public void bindViewHolder(ExpandableViewHolder holder, int position) {
        int visibility = View.VISIBLE;
        PriceItem currentItem = (PriceItem) this.items.get(position);
        // A null entry leaves every view of the holder as it was.
        if (currentItem != null) {
            holder.item = currentItem;
            // Clears detail views left over from an earlier bind of this recycled holder.
            holder.detailsLayout.removeAllViews();
            holder.titleText.setText(currentItem.getName());
            holder.countText.setText(String.valueOf(currentItem.getNumber()));
            holder.dateText.setText(AppUtils.formatNumber(currentItem.getQuantity()));
            // The price goes through AppUtils.roundHalfUp with 2, and the result fills the
            // amountFormat string.
            holder.amountText.setText(this.context.getString(AppStrings.amountFormat, AppUtils.roundHalfUp(currentItem.getPrice(), 2)));
            // A position counts as expanded when it is stored under its own key.
            boolean isExpanded = position == this.expandedPositions.get(position, -1);
            // With no entry, get() returns the default -1, so position 0 without an entry compares
            // 0 with -1 and stays collapsed.
            if (!isExpanded) {
                // Collapsed rows take no space for their details.
                visibility = View.GONE;
            }
            holder.detailsLayout.setVisibility(visibility);
            // The icon and the activated state follow the same flag, so a state-based background
            // on the row can style expanded rows.
            holder.expandButton.setImageResource(isExpanded ? DimenIds.expandedIcon : DimenIds.collapsedIcon);
            holder.itemView.setActivated(isExpanded);
        }
    }

    @Override
    public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.expandableItem, parent, false);
        return new ExpandableViewHolder(view);
    }

    public void setListener(ExpandableItemListener mListener) {
        this.listener = mListener;
    }

    public void setItems(ArrayList items) {
        // The list is kept by reference and every row is rebound.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((ExpandableViewHolder) holder, position);
    }
}
