/*
 * Shows a replaceable list of price items as three-label rows and passes taps and long taps on
 * them to one optional listener. setItems swaps the whole list and redraws every row, and each
 * bind fills the labels and sets fresh click handlers for the row's entry.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.ThreeLabelItemBinding;
import app.order.AppUtils;
import app.payment.PriceItem;
import app.resource.ids.AppStrings;

/**
 * The price list: quantity, name and price of each product. A search by id that finds no product
 * available leaves a null entry, shown as unavailable and not clickable.
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceHolder> {

    private final Context context;
    private ArrayList<PriceItem> items = new ArrayList<>();
    private ItemListener listener;

    public interface ItemListener {
        void onItemClick(PriceItem item);

        void onItemLongClick(PriceItem item);
    }

    public PriceAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes made to it elsewhere only appear
     * after another notify.
     */
    public void setItems(ArrayList<PriceItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceHolder(ThreeLabelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(PriceHolder holder, int position) {
        ThreeLabelItemBinding binding = holder.binding;
        PriceItem item = items.get(position);
        binding.firstLabel.setText(item == null ? "" : AppUtils.formatNumber(item.getQuantity()));
        binding.secondLabel.setText(item == null ? context.getString(AppStrings.product_unavailable) : item.getName());
        binding.thirdLabel.setText(item == null ? "" : item.formatPrice());
        // A null entry gets null handlers, which also removes the handlers a recycled holder kept
        // from a product it showed before.
        holder.itemView.setOnClickListener(item == null ? null : v -> {
            // The listener is read when the tap happens, so a setListener call made after binding
            // still takes effect.
            if (listener != null)
                listener.onItemClick(item);
        });
        holder.itemView.setOnLongClickListener(item == null ? null : v -> {
            if (listener != null)
                listener.onItemLongClick(item);
            // Returning true consumes the long press, so the ordinary click handler does not also
            // run for it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One row, with its labels looked up once. */
    static class PriceHolder extends RecyclerView.ViewHolder {
        final ThreeLabelItemBinding binding;

        PriceHolder(ThreeLabelItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
