/*
 * Holds the Product list behind a RecyclerView and pairs each change with a matching notify call,
 * so only the affected rows are rebound. Subclasses create and bind the rows and report clicks,
 * long clicks and deletions through ItemEventListener.
 */
package app.list.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.Product;

import java.util.ArrayList;
import java.util.List;

public abstract class EditableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Lista de elementos de tipo Producto
    protected List<Product> items = new ArrayList<>();
    protected final ItemEventListener listener;

    public EditableListAdapter(ItemEventListener listener) {
        this.listener = listener;
    }

    public interface ItemEventListener {
        void onItemClick(int index, Product item);
        void onItemLongClick();
        void onItemDeleted(int index);
    }

    // Devuelve el tamaño de la colección
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(Product item) {
        items.add(item);
        // The notify runs after the add, so with three items the new one is reported at index 3.
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(Product item, int index) {
        items.add(index, item);
        notifyItemInserted(index);
    }

    // Actualiza un elemento (producto) en una posición determinada
    public void updateItem(Product item, int index) {
        // Indexes outside the list, such as -1, are ignored and nothing is notified.
        if (index >= 0 && index < items.size()) {
            // Mantener estado necesario
            Product stateItem = items.get(index);
            // Sub-items and checked state come from the stored product, so the new item only
            // brings its other fields.
            item.setSubItems(stateItem.getSubItems());
            item.setChecked(stateItem.isChecked());
            items.set(index, item);
            notifyItemChanged(index);
        }
    }

    // Remover elemento
    public Product removeItemAt(int index) {
        // Only -1 is turned away, returning null; any other out-of-range index makes the list
        // throw.
        if(index != -1)
        {
            Product item = items.get(index);
            items.remove(index);
            notifyItemRemoved(index);
            return item;
        }
        return null;
    }

    // Agrega una colección
    public void setItems(List<Product> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
