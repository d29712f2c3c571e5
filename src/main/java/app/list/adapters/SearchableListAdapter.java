/*
 * Shows products with their name and a price in local currency, and filters them by a typed
 * pattern that ignores case and accents. Filtering builds a new list from the full list on the
 * filter's worker thread, then swaps it in on the main thread, where rows are bound. Clicks report
 * the position in the filtered list along with the product.
 */
package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.client.BraviVexViewModel.Product;

/**
 * Filterable product list. getItemCount() and onBindViewHolder() read filteredItems, while allItems keeps the full list for
 * refiltering.
 */
public class SearchableListAdapter extends RecyclerView.Adapter implements Filterable {

    private final List allItems;
    private List filteredItems;
    private ItemClickListener itemClickListener;

    public static class SearchItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView subtitleView;
        private final TextView titleView;

        SearchItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(android.R.id.text1);
            this.subtitleView = (TextView) itemView.findViewById(android.R.id.text2);
        }

        private void onItemClicked(ItemClickListener listener, Product product, View v) {
            if (listener != null) {
                // The position is the one in filteredItems, not in allItems.
                listener.onItemClick(this.getAdapterPosition(), product);
            }
        }

        void bind(Product product, ItemClickListener listener) {
            this.titleView.setText(product.getName());
            // The currency format comes from the device's default locale at bind time.
            this.subtitleView.setText(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(product.getPrice()));
            // The lambda captures this product and this listener, so a reused holder reports only
            // what it currently shows.
            this.itemView.setOnClickListener(v -> this.onItemClicked(listener, product, v));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, Product product);
    }

    public SearchableListAdapter(List items) {
        this.allItems = items;
        // Both start as the same list, so an unfiltered adapter shows every item.
        this.filteredItems = items;
    }

    public void bindItem(SearchItemViewHolder holder, int position) {
        holder.bind((Product) this.filteredItems.get(position), this.itemClickListener);
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new SearchItemViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        // Rows already bound keep the previous listener until they are rebound.
        this.itemClickListener = listener;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter.
        return new Filter() {
            // Accent-insensitive, case-insensitive match on the item name.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The pattern is lowercased in the default locale and trimmed. A blank pattern
                // restores the full list.
                // The result is kept local: publishResults sets it on the main thread, where the
                // list is read.
                String filterPattern = constraint.toString().toLowerCase().trim();
                List result;
                if (filterPattern.isEmpty()) {
                    result = SearchableListAdapter.this.allItems;
                } else {
                    List filteredList = new ArrayList();
                    for (Product item : (List<Product>) SearchableListAdapter.this.allItems) {
                        // Example: "Café" in NFD becomes "Cafe" plus a combining accent, the
                        // non-ASCII removal drops the accent, and the name then matches the
                        // pattern "cafe".
                        String normalizedItemName = Normalizer.normalize(item.getName(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                        String normalizedPattern = Normalizer.normalize(filterPattern, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                        // A substring test on the lowercased name: the pattern "late" matches
                        // "Chocolate Bar".
                        if (normalizedItemName.toLowerCase().contains(normalizedPattern)) {
                            filteredList.add(item);
                        }
                    }
                    result = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = result;
                // count is the size of the list set just above.
                results.count = result.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Replaces the shown list with the result of performFiltering(), then calls notifyDataSetChanged().
                SearchableListAdapter.this.filteredItems = (List) results.values;
                SearchableListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return this.filteredItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchItemViewHolder) holder, position);
    }
}
