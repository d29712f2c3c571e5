/*
 * Shows requests from a SparseArray with a number, a description and a relative time, plus
 * details, decline and approve buttons. Each button forwards the row's request id to an optional
 * ActionListener. Details also passes the request number, while decline and approve report a
 * decision of false or true. While a request is marked as processing, a progress indicator takes
 * the place of the details button.
 */
package app.list.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.order.AppUtils;
import app.payment.RequestRecord;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestHolder> {

    /**
     * Rows map to valueAt(position), in ascending key order.
     */
    private SparseArray items = new SparseArray();
    private ActionListener listener;

    public void setListener(ActionListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RequestHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RequestHolder holder, int position) {
        RequestRecord item = (RequestRecord) items.valueAt(position);
        Context ctx = holder.countView.getContext();
        holder.countView.setText(String.valueOf(item.getNumber()));
        holder.titleView.setText(item.getDescription());
        // The relative time is computed from the record's date at bind time and stays as shown
        // until the row is bound again.
        holder.subtitleView.setText(AppUtils.relativeTime(ctx, item.getDate()));
        // New lambdas are installed on every bind and capture this bind's record, so a reused
        // holder reports the record it now shows.
        holder.detailsButton.setOnClickListener(v -> onDetailsClicked(item, v));
        holder.declineButton.setOnClickListener(v -> onDeclineClicked(item, v));
        holder.approveButton.setOnClickListener(v -> onApproveClicked(item, v));

        // While the request is being processed the details button gives way to a progress spinner
        if (item.isProcessing()) {
            holder.detailsButton.setVisibility(View.GONE);
            holder.progressIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.progressIndicator.setVisibility(View.GONE);
            holder.detailsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is checked at click time, so clicks made before setListener are dropped.
     */
    private void onDetailsClicked(RequestRecord item, View v) {
        if (listener != null) {
            listener.onDetails(item.getId(), item.getNumber());
        }
    }

    private void onDeclineClicked(RequestRecord item, View v) {
        if (listener != null) {
            listener.onDecision(item.getId(), false);
        }
    }

    private void onApproveClicked(RequestRecord item, View v) {
        if (listener != null) {
            listener.onDecision(item.getId(), true);
        }
    }

    /**
     * Replaces the array by reference and rebinds every row, which also refreshes each row's
     * processing state.
     */
    public void setItems(SparseArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RequestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemRequest, parent, false);
        return new RequestHolder(v);
    }

    /**
     * Actions are reported by request id rather than by position, so a receiver does not depend on
     * list order.
     */
    public interface ActionListener {
        void onDetails(int id, int number);

        void onDecision(int id, boolean accepted);
    }

    static class RequestHolder extends RecyclerView.ViewHolder {
        TextView countView, titleView, subtitleView;
        Button detailsButton, declineButton, approveButton;
        LinearLayout statusLayout;
        CircularProgressIndicator progressIndicator;

        /**
         * The subtitle view is the layout's date text.
         */
        RequestHolder(@NonNull View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(ViewIds.countText);
            titleView = (TextView) itemView.findViewById(ViewIds.titleText);
            subtitleView = (TextView) itemView.findViewById(ViewIds.dateText);
            detailsButton = (Button) itemView.findViewById(ViewIds.detailsButton);
            statusLayout = (LinearLayout) itemView.findViewById(ViewIds.statusLayout);
            declineButton = (Button) itemView.findViewById(ViewIds.declineButton);
            approveButton = (Button) itemView.findViewById(ViewIds.approveButton);
            progressIndicator = (CircularProgressIndicator) itemView.findViewById(ViewIds.progressIndicator);
        }
    }
}
