/*
 * Lists String items in the string row layout and reports the tapped string. readOnly is set
 * together with the items in setItems, but it is read only when a holder is created. A read-only
 * holder disables its text and gets no click handler; otherwise the holder becomes its row's click
 * listener. Holders that already exist keep the mode they were built with. bindItem copies the
 * string into the holder so a click reports the row's current value.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;

/**
 * List adapter that renders a list of text strings.
 */
public class StringListAdapter extends RecyclerView.Adapter {
    private StringSelectListener listener;
    private ArrayList items;
    private boolean readOnly = false;

    public StringListAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Bind the View items with data
     *
     * @param holder View container of items
     */
    public void bindItem(StringViewHolder holder, int index) {
        // Every element must be a String, or this cast throws.
        String item = (String) items.get(index);
        holder.item = item;
        holder.textView.setText(item);
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        View row = inflate.inflate(LayoutIds.stringListRow, parent, false);
        return new StringViewHolder(row);
    }

    /**
     * Set a event listener to treat specific logic to item value
     */
    public void setListener(StringSelectListener l) {
        this.listener = l;
    }

    public void setItems(ArrayList items, boolean lock) {
        this.items = items;
        // notifyDataSetChanged rebinds rows but does not recreate holders, so the new lock reaches
        // only holders created afterwards.
        this.readOnly = lock;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((StringViewHolder) viewHolder, position);
    }

    public interface StringSelectListener {
        void onStringSelected(String item);
    }

    public class StringViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView textView;
        String item;

        StringViewHolder(View root) {
            super(root);
            textView = root.findViewById(ViewIds.stringText);
            // A read-only row never gets a click handler, so onClick cannot run for it.
            if (readOnly) textView.setEnabled(false);
            else root.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // item may be null if the holder was never bound, and the listener receives it as
                // is.
                listener.onStringSelected(item);
            }
        }
    }
}
