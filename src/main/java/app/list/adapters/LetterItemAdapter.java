package app.list.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ThreeLabelItemBinding;
import app.payment.PriceItem;

// Adaptador de elementos con una letra al inicio
// Se puede elegir un elemento de la lista
public class LetterItemAdapter extends BaseItemAdapter{
    /**
     * Every click on a row goes to this listener, which is kept by the base class.
     */
    public LetterItemAdapter(ItemClickListener listener) {
        super(listener);
    }

    // Crea un nuevo objeto ViewHolder para cada elemento de la lista
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Crear la vista y el ViewHolder
        ThreeLabelItemBinding binding = ThreeLabelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // Retornar el ViewHolder para este nuevo elemento
        return new LetterViewHolder(binding, listener);
    }

    /**
     * Holds the three labels of one row and sends clicks to the shared listener.
     */
    protected static class LetterViewHolder extends RecyclerView.ViewHolder {
        private final ThreeLabelItemBinding binding;
        private final ItemClickListener listener;

        public LetterViewHolder(ThreeLabelItemBinding binding, ItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        // Notifica el elemento elegido
        private void handleClick(PriceItem item, View v) {
            listener.onItemClick(item);
        }

        /**
         * Fills the row from the item and replaces any click handler left from an earlier bind.
         */
        public void bind(PriceItem item) {
            // Obtener la primera letra del nombre
            String firstLetter = item.getName().length() > 0 ? item.getName().substring(0, 1) : "";

            // Establecer los valores en las vistas
            binding.firstLabel.setText(firstLetter);
            // The full name goes in the second label, after the letter.
            binding.secondLabel.setText(item.getName());
            binding.thirdLabel.setText(item.formatPrice());

            // Configurar el listener de clic
            binding.getRoot().setOnClickListener(v -> handleClick(item, v));
        }

        // Elimina el listener de clic
        public void clearClickListener() {
            // Clearing the handler stops a recycled row from still pointing at the item it showed
            // before.
            binding.getRoot().setOnClickListener(null);
        }
    }

    // Reemplaza el contenido de las vistas
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LetterViewHolder) holder).bind((PriceItem) items.get(position));
    }

    // Libera el listener del ViewHolder
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The base step runs first; then the holder drops its click handler.
        super.onViewRecycled(holder);
        ((LetterViewHolder) holder).clearClickListener();
    }

    // Libera los listeners de los ViewHolder visibles
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (int i = 0; i < getItemCount(); i++) {
            // The cast assumes every holder in this list is a LetterViewHolder. Null results are
            // skipped.
            LetterViewHolder viewHolder = (LetterViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                viewHolder.clearClickListener();
            }
        }
    }
}
