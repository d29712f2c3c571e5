/*
 * Lists gender counts from a SparseArray. Each row shows a grey-tinted icon chosen by the record's
 * one-letter code, and the count as text. A tap goes through the holder to an optional
 * ItemClickListener, which receives the record at the tapped position.
 */
package app.list.adapters;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.Gender;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class GenderAdapter extends RecyclerView.Adapter<GenderAdapter.GenderHolder> {

    private SparseArray items = new SparseArray();
    private ItemClickListener listener;

    // Maps a one-letter code to its icon; blank or unrecognised codes get the default icon
    private int iconForGender(String value) {
        if (value == null || value.equals(" ") || value.equals("")) {
            return DrawableIds.genderDefault;
        } else if (value.equals("A")) {
            return DrawableIds.genderA;
        } else if (value.equals("M")) {
            return DrawableIds.genderM;
        } else if (value.equals("F")) {
            return DrawableIds.genderF;
        } else if (value.equals("B")) {
            return DrawableIds.genderB;
        } else {
            return DrawableIds.genderDefault;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GenderHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(GenderHolder holder, int position) {
        // The row position indexes the array through valueAt, in ascending key order.
        Gender item = (Gender) items.valueAt(position);
        holder.iconView.setImageResource(iconForGender(item.getCode()));
        // The same grey tint is applied on every bind, so every icon drawable shows in one colour.
        holder.iconView.setColorFilter(Color.GRAY);
        holder.valueView.setText(String.valueOf(item.getCount()));
    }

    public void setItems(SparseArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GenderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemGender, parent, false);
        return new GenderHolder(v);
    }

    /**
     * The listener is read at tap time, so a new one takes effect for rows already on screen.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemSelected(Gender item);
    }

    /**
     * Not static, so a tap can reach the adapter's current listener and items.
     */
    public class GenderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView valueView;

        GenderHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(ViewIds.iconImage);
            valueView = (TextView) itemView.findViewById(ViewIds.valueText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The bound position is looked up when the row is tapped and used to fetch the
                // record from the current array; without a listener the tap does nothing.
                listener.onItemSelected((Gender) items.valueAt(getBindingAdapterPosition()));
            }
        }
    }
}
