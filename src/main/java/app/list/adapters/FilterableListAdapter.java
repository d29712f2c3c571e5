/*
 * Shows OptionItem2 rows as single-choice checked text rows and narrows them by a text query.
 * allItems keeps the full list; filteredItems is what the RecyclerView counts and binds.
 * filteredItems starts as that same list and is replaced each time the Filter publishes results.
 * Matching strips accents from both label and query by NFD decomposition and by dropping non-ASCII
 * characters, then tests for a lowercase substring. A click reports the bound item to the
 * FilterItemListener; the adapter never changes isActive itself.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.OptionItem2;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class FilterableListAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Never replaced; an empty query publishes this same instance back into filteredItems.
     */
    private final List allItems;
    private List filteredItems;
    private FilterItemListener listener;

    public FilterableListAdapter(List items) {
        allItems = items;
        filteredItems = allItems;
    }

    /**
     * Bind the View items with data
     *
     * @param holder View container of items
     */
    public void bindItem(CheckableViewHolder holder, int position) {
        OptionItem2 item = (OptionItem2) filteredItems.get(position);
        // Null entries are left unbound, so that row keeps whatever a recycled holder last showed.
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    @NonNull
    @Override
    public CheckableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        // This platform layout has a CheckedTextView as its text1, which CheckableViewHolder looks
        // up.
        View row = inflate.inflate(
                android.R.layout.simple_list_item_single_choice, parent, false);
        return new CheckableViewHolder(row);
    }

    /**
     * Set a event listener to treat specific logic to item value
     */
    public void setListener(FilterItemListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        bindItem((CheckableViewHolder) viewHolder, position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence chars) {
                // Lowercased and trimmed, so "  Cafe " becomes "cafe"; a query that is only
                // whitespace returns the full list.
                String filterString = chars.toString().toLowerCase().trim();
                // This runs on the filter's background thread, so the result stays local and
                // publishResults assigns it on the main thread before notifying.
                List result;
                if (filterString.isEmpty()) {
                    result = allItems;
                } else {
                    List filteredList = new ArrayList<>();
                    for (Object anItem : allItems) {
                        OptionItem2 row = (OptionItem2) anItem;
                        // For example, the label "Café" decomposes to "Cafe" plus a combining
                        // accent. Dropping non-ASCII leaves "Cafe", which lowercased contains the
                        // query "caf".
                        String s1 = Normalizer.normalize(row.getLabel(), Normalizer.Form.NFD)
                                .replaceAll("[^\\p{ASCII}]", "");
                        String s2 = Normalizer.normalize(filterString, Normalizer.Form.NFD)
                                .replaceAll("[^\\p{ASCII}]", "");
                        if (s1.toLowerCase().contains(s2)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResult = new FilterResults();
                filterResult.values = result;
                filterResult.count = result.size();
                return filterResult;
            }

            @Override
            protected void publishResults(CharSequence chars, FilterResults filterResult) {
                // Runs on the main thread; the whole visible list is swapped, so every row is
                // rebound.
                filteredItems = (List) filterResult.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface FilterItemListener {
        void onItemSelected(OptionItem2 item);
    }

    static class CheckableViewHolder extends RecyclerView.ViewHolder {
        private final CheckedTextView checkedTextView;

        CheckableViewHolder(@NonNull View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(android.R.id.text1);
        }

        void bind(OptionItem2 item, FilterItemListener listener) {
            checkedTextView.setText(item.getLabel());
            checkedTextView.setChecked(item.isActive());
            // The click handler is replaced on every bind so it captures the item now shown, not
            // one from an earlier binding.
            itemView.setOnClickListener(v -> notifyItemClicked(listener, item, v));
        }

        private static void notifyItemClicked(
                FilterItemListener listener, OptionItem2 item, View view) {
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }
}
