package app.list.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.TreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic RecyclerView.Adapter with default methods that
 * can be used as a base class for Adapters of different data types.
 */
public abstract class BaseItemAdapter2 extends RecyclerView.Adapter {
    /**
     * Click listener shared by all rows; fixed at construction.
     */
    protected final ItemClickListener listener;
    protected List items = new ArrayList<>();

    protected BaseItemAdapter2(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference and every entry must be a TreeItem for the subclasses' casts.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClicked(TreeItem item);
    }
}
