/*
 * Lists PriceItem names in the selectable text row layout and reports taps. Each holder registers
 * itself as its row's click listener once, when it is created. bindItem stores the current
 * PriceItem in the holder. A click then sends whichever item the row shows now, through the
 * adapter's listener as it is at click time.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.PriceItem;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;

/**
 * List adapter that renders the name of each {@link PriceItem}.
 */
public class SelectableTextAdapter extends RecyclerView.Adapter {
    private ItemSelectListener listener;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called; setItems keeps the caller's
     * list, not a copy.
     */
    private ArrayList items;

    public SelectableTextAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Bind the View items with data
     *
     * @param holder View container of items
     */
    public void bindItem(SelectableTextViewHolder holder, int index) {
        PriceItem item = (PriceItem) items.get(index);
        // onClick reads this field, so it must be set on every bind or a recycled row would report
        // its old item.
        holder.item = item;
        holder.titleText.setText(item.getName());
    }

    @NonNull
    @Override
    public SelectableTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        View root = inflate.inflate(LayoutIds.selectableTextRow, parent, false);
        return new SelectableTextViewHolder(root);
    }

    /**
     * Set a event listener to treat specific logic to item value
     */
    public void setListener(ItemSelectListener l) {
        // May be set or replaced at any time, because holders read the listener on each click
        // rather than storing it.
        this.listener = l;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((SelectableTextViewHolder) viewHolder, position);
    }

    public interface ItemSelectListener {
        void onItemSelected(PriceItem item);
    }

    /**
     * Default class to handle {@link PriceItem} data
     */
    public class SelectableTextViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final View rowView;
        final TextView titleText;
        PriceItem item;

        /**
         * The click listener is installed once here, not on each bind; only the item field changes
         * between bindings.
         */
        SelectableTextViewHolder(View root) {
            super(root);
            rowView = root;
            titleText = rowView.findViewById(ViewIds.selectableText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }

        @NonNull
        @Override
        public String toString() {
            // Appends the shown title, so a printed holder can be told apart from others.
            return super.toString() + " '" + titleText.getText() + "'";
        }
    }
}
