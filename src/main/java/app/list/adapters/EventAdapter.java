/*
 * Shows sale records from a SparseArray as rows with a number, a description, a day/month date
 * with a short time, a paid or unpaid chip, and an action chip that appears only for cancelled
 * sales. Rows are looked up by SparseArray index. A tap goes to one shared click listener, and the
 * row's SaleRecord is set as the view tag.
 */
package app.list.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import app.order.AppUtils;
import app.payment.SaleRecord;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    /**
     * Position n maps to valueAt(n), so rows follow the array's ascending key order.
     */
    private SparseArray items = new SparseArray();

    /**
     * Told of a tap on a row; the row's tag is its SaleRecord.
     */
    private View.OnClickListener onItemClick;

    /**
     * The listener is attached during binding, so rows already bound keep the previous one until
     * they are bound again.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClick = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(EventHolder holder, int position) {
        SaleRecord sale = (SaleRecord) items.valueAt(position);
        Context ctx = holder.countView.getContext();
        holder.countView.setText(String.valueOf(sale.getNumber()));
        holder.titleView.setText(sale.getDescription());
        // The format string from resources gets the date as day/month in the device locale first,
        // then the short time.
        holder.dateView.setText(String.format(
                ctx.getString(AppStrings.dateTimeFormat),
                AppUtils.formatDate(sale.getDate(), "dd/MM",
                        ctx.getResources().getConfiguration().locale),
                AppUtils.formatShortTime(sale.getDate())));
        // Both branches set white text; only the label and the background differ.
        if (sale.isPaid()) {
            holder.statusChip.setText(AppStrings.paidStatus);
            holder.statusChip.setTextColor(
                    ctx.getResources().getColor(android.R.color.white));
            holder.statusChip.setChipBackgroundColorResource(
                    ColorIds.paidChip);
        } else {
            holder.statusChip.setText(AppStrings.unpaidStatus);
            holder.statusChip.setTextColor(
                    ctx.getResources().getColor(android.R.color.white));
            holder.statusChip.setChipBackgroundColorResource(
                    ColorIds.unpaidChip);
        }
        // Setting GONE for other sales matters because holders are reused; a holder last bound to
        // a cancelled sale would otherwise keep showing the chip.
        holder.actionChip.setVisibility(sale.isCancelled() ? View.VISIBLE : View.GONE);
        holder.actionChip.setChipBackgroundColorResource(ColorIds.actionChip);
        holder.itemView.setTag(sale);
        holder.itemView.setOnClickListener(onItemClick);
    }

    /**
     * Replaces the array by reference and redraws every row.
     */
    public void setItems(SparseArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemEvent, parent, false);
        return new EventHolder(v);
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        TextView countView, titleView, dateView;
        Chip statusChip, actionChip;

        public EventHolder(@NonNull View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(ViewIds.countText);
            titleView = (TextView) itemView.findViewById(ViewIds.titleText);
            dateView = (TextView) itemView.findViewById(ViewIds.dateText);
            statusChip = (Chip) itemView.findViewById(ViewIds.statusChip);
            actionChip = (Chip) itemView.findViewById(ViewIds.actionChip);
        }
    }
}
