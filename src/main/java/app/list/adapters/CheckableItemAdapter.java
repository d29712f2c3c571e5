package app.list.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.DetailCardBinding;
import app.payment.Product;
import app.resource.ids.AppStrings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

// Adaptador para la lista de productos

public class CheckableItemAdapter extends EditableListAdapter {
    /**
     * When false, taps and long presses on rows are ignored.
     */
    private boolean selectable = true;
    /**
     * Static, so it is shared by every instance. After the first accepted click it stays true
     * until other code clears it, and every later tap is ignored.
     */
    public static boolean suppressClick = false;


    public CheckableItemAdapter(ItemEventListener listener) {
        super(listener);
    }

    // Crea un nuevo objeto ViewHolder para cada elemento de la lista
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Crear la vista y el ViewHolder
        DetailCardBinding binding = DetailCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // Retornar el ViewHolder para este nuevo elemento
        return new CheckableViewHolder(binding, listener);
    }

    // Activar o desactivar el comportamiento "clickeable"
    public void setSelectable(boolean option) {
        // Takes effect the next time rows are bound, because bind captures the value.
        selectable = option;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Reemplaza el contenido de las vistas
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CheckableViewHolder) holder).bind((Product) items.get(position), selectable);
    }

    // Libera los listeners del ViewHolder
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((CheckableViewHolder) holder).unbind();
    }

    // Libera los listeners de los ViewHolder visibles
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (int i = 0; i < getItemCount(); i++) {
            // The cast assumes every holder in this list is a CheckableViewHolder. Null results
            // are skipped.
            CheckableViewHolder viewHolder = (CheckableViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                viewHolder.unbind();
            }
        }
    }

// CLASE VIEWHOLDER PARA CONTENER LOS COMPONENTES DE CADA ELEMENTO Y MANEJAR TODO EL COMPORTAMIENTO

    // ViewHolder de cada producto con su lista de elementos asociados
    protected class CheckableViewHolder extends RecyclerView.ViewHolder {
        private final DetailCardBinding binding;
        /**
         * A new sub adapter is made on every bind, so it always belongs to the item shown now.
         */
        private MessageAdapter subAdapter;
        private final ItemEventListener listener; // Se utiliza por referencia

        public CheckableViewHolder(DetailCardBinding binding, ItemEventListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        // Remueve un sub elemento de la lista
        private void removeSubItem(Product item, int index, Product.ProductItem subItem) {
            // Se permite eliminar si hay más de una unidad
            // O si el elemento no es requerido
            if((item.getUnits().size() > 1) || !subItem.isRequired()) {
                // Remover elemento de la lista
                if(subAdapter != null) {
                    subAdapter.removeItem(index);
                    // Se produjo un evento
                    listener.onItemDeleted(getAdapterPosition());
                }
            }
        }

        private void handleClick(boolean canSelect, Product item, View v) {
            if(!canSelect) return;
            // Ignores repeat taps after the first one, so one tap cannot fire twice.
            if (suppressClick) return;

            suppressClick = true;

            // Se produjo un evento
            listener.onItemClick(getAdapterPosition(), item);
        }

        private boolean handleLongClick(boolean canSelect, View v) {
            // Returning false lets the system treat the press as a normal touch.
            if(!canSelect) return false;

            // Se produjo un evento
            listener.onItemLongClick();
            return true;
        }

        private void handleCheckChanged(Product item, CompoundButton buttonView, boolean isChecked) {
            // Actualizar el valor seleccionado
            item.setChecked(isChecked);
            if(isChecked) {
                // Checking an item marks it completed. Unchecking does not undo that.
                item.markCompleted();
            }
            // Since this is the same item, updateItem copies its own sub items and flag back. Its
            // real effect is to refresh the row.
            updateItem(item, getAdapterPosition());
        }

        // Crea el vinculo entre el elemento y el listener
        public void bind(Product item, boolean canSelect) {
            binding.subtitle.setText(item.getName());

            binding.title.setText(item.getTitle());
            binding.title.setVisibility(item.getTitle().isEmpty() ? View.GONE : View.VISIBLE);

            binding.toggle.setChecked(item.isChecked());
            binding.toggle.setText(item.isChecked()? AppStrings.toggle_checked: AppStrings.toggle_unchecked);
            // Checked items hide their card and show only the toggle.
            binding.card.setVisibility(item.isChecked() ? View.GONE: View.VISIBLE);

            int count = (int) item.getQuantity();
            // No units counts as 1, which avoids a division by zero below.
            int amount = item.getUnits().size() == 0? 1: item.getUnits().size();
            binding.value.setText(String.valueOf(count).concat("/").concat(String.valueOf(amount)));
            // The price is scaled by the ratio count/units, kept to 11 decimals. For example, 1 of
            // 3 units gives 0.33333333333, and a price of 9.00 gives 2.99999999997, which the
            // currency format rounds to 3.00.
            BigDecimal rate = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(amount), 11, RoundingMode.HALF_EVEN);
            BigDecimal price = item.getPrice().multiply(rate);
            // The device's default locale sets the currency symbol and the separators.
            String displayPrice = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(price);
            binding.label.setText(displayPrice);

            // Establece los productos adicionales
            binding.divider.setVisibility(item.getSubItems().size() > 0 ? View.GONE : View.VISIBLE);
            binding.actions.setVisibility(item.getSubItems().size() > 0 ? View.VISIBLE : View.GONE);

            // Sub items scroll sideways inside the vertical list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.list.setLayoutManager(layoutManager);

            // Evita que el contenedor intercepte los toques de la lista
            binding.list.addOnItemTouchListener(this.touchListener);

            // Crea el adaptador de los productos adicionales
            subAdapter = new MessageAdapter(item.getSubItems(), (index, subItem) -> removeSubItem(item, index, subItem));
            // Removing a sub item changes the list this item holds, because the item's own list is
            // passed in.
            binding.list.setAdapter(subAdapter);

            // Configurar listeners
            binding.getRoot().setOnClickListener(v -> handleClick(canSelect, item, v));
            binding.getRoot().setOnLongClickListener(v -> handleLongClick(canSelect, v));
            // This is set after setChecked, so the setChecked call during bind does not fire the
            // handler.
            binding.toggle.setOnCheckedChangeListener((propertyView, propertyValue) -> handleCheckChanged(item, propertyView, propertyValue));
        }

        // Eliminar mapeo entre el elemento y el listener
        public void unbind() {
            // The same touchListener instance is given in bind and here, so the two calls work on
            // the same object.
            binding.list.removeOnItemTouchListener(this.touchListener);
            binding.toggle.setOnCheckedChangeListener(null);
            binding.getRoot().setOnClickListener(null);
            binding.getRoot().setOnLongClickListener(null);
        }

        // Pide al contenedor no interceptar los toques; siempre devuelve false
        private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Stops the parent from taking over sideways drags on the inner list. Returning
                // false lets the list still handle the touch itself.
                rv.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // No se utiliza
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                // No se utiliza
            }
        };
    }
}
