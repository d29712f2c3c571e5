/*
 * Holds an untyped item list and a click listener for subclasses that build and bind the rows;
 * getItemCount reads the list and setItems swaps it in.
 */
package app.list.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.PriceItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter extends RecyclerView.Adapter {
    protected List items = new ArrayList<>();
    protected final ItemClickListener listener;

    // Devuelve el tamaño de la colección
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Agrega una colección
    public void setItems(List items) {
        // The caller's list itself is kept, so later edits to it show up without any notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(PriceItem item);
    }

    public BaseItemAdapter(ItemClickListener listener) {
        this.listener = listener;
    }
}
