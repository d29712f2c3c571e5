package app.list.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.order.AppUtils;
import app.payment.CompositeItem;
import app.payment.Coupon;
import app.payment.PriceItem;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.DimenIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Shows orders that can expand to show notes, product groups and coupons. The expanded rows are
 * built in code each time a row is bound.
 */
public class ExpandableOrderAdapter extends RecyclerView.Adapter<ExpandableOrderAdapter.OrderViewHolder> {
    // Contexto
    private Context context;
    // Lista de elementos
    private ArrayList<CompositeItem> items = new ArrayList<>();
    // Guarda el estado de cada elemento (expandido o colapsado)
    private SparseIntArray expandedStates = new SparseIntArray();
    // Manejador para los botones del elemento
    private OrderActionListener listener;

    // Crea una nueva instancia
    public ExpandableOrderAdapter(Context context) {
        // The context is used for strings, colors and the views made during binding. It is kept
        // for as long as the adapter lives.
        this.context = context;
    }

    /**
     * Receives taps on a group's edit button and long presses on a row.
     */
    public interface OrderActionListener {
        // Se activa el botón
        void onActionClick(CompositeItem order, int group, int child);
        // Se mantuvo presionado el elemento
        void onItemLongClick(CompositeItem order, int child);
    }

    /**
     * The listener can be null. The click paths check for null before calling it.
     */
    public void setListener(OrderActionListener listener){
        this.listener = listener;
    }

    // Crea un nuevo objeto ViewHolder para cada elemento de la lista
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Crear la vista y el ViewHolder
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.order_item, parent, false);
        // The background color is set when the view is created, not in bindItem, so it stays the
        // same for every item that reuses the view.
        v.setBackgroundColor(parent.getContext().getResources().getColor(ColorIds.item_background));

        // Retornar el ViewHolder para este nuevo elemento
        return new OrderViewHolder(v);
    }

    // Reemplaza el contenido de los elementos
    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        bindItem(holder, position);
    }

    // Devuelve el tamaño de la colección
    @Override
    public int getItemCount() {
        // The count comes straight from the list, so it changes at once after removeItem or
        // setItems.
        return items.size();
    }

    // Clase para almacenar los elementos de la vista
    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
        // Información principal
        TextView titleView;
        TextView dateView;
        TextView amountView;
        TextView countView;
        // Botón para ampliar
        ImageButton expandButton;
        // Icono de elemento completado
        ImageView chevronView;
        // Contenedor de la información adicional
        LinearLayout expandedContainer;
        TextView noteView;
        TextView listView;
        TextView alertView;
        // Contenedor del elemento
        LinearLayout rowLayout;

        // Objeto asociado al elemento
        CompositeItem item;

        // Constructor del ViewHolder
        OrderViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(ViewIds.row_layout);
            noteView = itemView.findViewById(ViewIds.note_label);
            listView = itemView.findViewById(ViewIds.list_label);
            alertView = itemView.findViewById(ViewIds.alert_label);
            chevronView = itemView.findViewById(ViewIds.chevron);
            titleView = itemView.findViewById(ViewIds.title);
            dateView = itemView.findViewById(ViewIds.date);
            amountView = itemView.findViewById(ViewIds.amount);
            countView = itemView.findViewById(ViewIds.count);
            expandedContainer = itemView.findViewById(ViewIds.expanded_container);
            expandButton = itemView.findViewById(ViewIds.expand_button);
            // The holder handles its own long press. It always returns true so no ordinary click
            // follows.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener the long press is still consumed but does nothing.
            if(getListener() != null) {
                getListener().onItemLongClick(item, getAdapterPosition());
            }
            return true;
        }
    }

    // Agrega los grupos de productos
    private static void addItemRows(Context context, LinearLayout container, int position, CompositeItem item, boolean completed, OrderActionListener listener) {
        // A divider and a title come before the table.
        addHeaderRow(context, container, AppStrings.title_groups);

        // Crea la tabla
        TableLayout tableLayout = createTable(context);
        // Column index 1 (zero-based) is the name column. It shrinks so long names wrap instead of
        // pushing the edit button off screen.
        tableLayout.setColumnShrinkable(1, true);

        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT
        );
        // These TableRow params are used as LinearLayout params. TableRow.LayoutParams is a
        // subclass, so the assignment compiles.
        LinearLayout.LayoutParams columnParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT
        );
        // Margins are raw pixels, so on denser screens they look smaller.
        columnParams.setMargins(0, 8, 8, 8);

        // Fila inicial con los títulos de las columnas
        TableRow row = new TableRow(context);
        row.setLayoutParams(rowParams);

        // Columna para el porcentaje
        TextView column1 = new TextView(context);
        column1.setLayoutParams(columnParams);
        column1.setText(AppStrings.column_percentage);
        // Columna para el nombre
        TextView column2 = new TextView(context);
        column2.setLayoutParams(columnParams);
        column2.setText(AppStrings.column_name);
        // Columna para la acción
        ImageButton column3 = new ImageButton(context);
        // The header button is scaled up to 1.4 and row buttons down to 0.8, so the two sizes
        // differ.
        column3.setScaleX(1.4f); // Agrandar horizontalmente
        column3.setScaleY(1.4f); // Agrandar verticalmente
        column3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Completed orders have no edit column. The header cell is only added when the row buttons
        // are too, so the columns line up.
        if(!completed) {
            column3.setLayoutParams(columnParams);
            column3.setBackgroundColor(Color.TRANSPARENT);
        }

        // Establecer títulos
        column1.setTypeface(null, Typeface.BOLD);
        column1.setGravity(Gravity.CENTER);
        column2.setTypeface(null, Typeface.BOLD);
        column2.setGravity(Gravity.CENTER_VERTICAL);

        // Agregar columnas a fila
        row.addView(column1);
        row.addView(column2);
        if(!completed) {
            row.addView(column3);
        }

        // Agregar fila a la tabla
        tableLayout.addView(row);

        // Bucle para agregar los grupos de productos como filas únicas
        ListIterator<CompositeItem> iterator = item.getChildren().listIterator();
        while (iterator.hasNext()) {
            row = new TableRow(context);
            row.setGravity(Gravity.CENTER_VERTICAL);

            column1 = new TextView(context);
            column2 = new TextView(context);

            // nextIndex is read before next(), so actionPosition is the zero-based index of the
            // child about to be returned. For the first child it is 0.
            int actionPosition = iterator.nextIndex();
            PriceItem group = iterator.next();
            if(!completed) {
                // Boton para modificar el grupo de productos
                column3 = new ImageButton(context);
                column3.setScaleX(0.8f); // Reducir horizontalmente
                column3.setScaleY(0.8f); // Reducir verticalmente
                column3.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tag and id both hold the child index. Ids then repeat across rows of different
                // orders.
                column3.setTag(actionPosition);
                column3.setId(actionPosition);
                // The click sends the adapter position and the child index, both captured when the
                // row is built. If items move later, these values stay the old ones.
                column3.setOnClickListener(v -> notifyAction(listener, item, position, actionPosition, v));
            }

            row.setLayoutParams(rowParams);
            column1.setGravity(Gravity.CENTER);
            column2.setGravity(Gravity.CENTER_VERTICAL);
            if(!completed) {
                column3.setImageResource(android.R.drawable.ic_menu_edit);
                column3.setBackgroundColor(Color.TRANSPARENT);
            }

            // The first column shows the group's quantity and the second its name.
            column1.setText(AppUtils.formatNumber(group.getQuantity()));
            column2.setText(group.getName());

            row.addView(column1);
            row.addView(column2);
            if(!completed) {
                row.addView(column3);
            }

            tableLayout.addView(row);
        }
        container.addView(tableLayout);
    }

    // Agrega información adicional a la expansión
    private static void addNoteRow(Context context, LinearLayout container, String value)
    {
        // Each section starts with its own divider and bold title.
        addHeaderRow(context, container, AppStrings.title_note);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(rowParams);
        textView.setText(value);
        container.addView(textView);
    }

    // Muestra una tabla con cupones utilizados
    private static void addSectionRows(Context context, LinearLayout container, ArrayList<Coupon> values) {
        // Each coupon gives one row with its code, plus a second indented row only when its
        // description is not empty.
        addHeaderRow(context, container, AppStrings.title_coupons);
        TableLayout tableLayout = createTable(context);
        TextView textView;
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT
        );

        // Bucle para agregar los cupones a la tabla
        for(Coupon coupon: values) {
            TableRow row = new TableRow(context);
            textView = new TextView(context);
            row.setLayoutParams(rowParams);
            textView.setText(coupon.getCode());
            row.addView(textView);
            tableLayout.addView(row);
            // A null description would throw here, so coupons must return an empty string instead.
            if(!coupon.getDescription().isEmpty()) {
                // Agregar una fila de descripción si es necesario
                row = new TableRow(context);
                row.setLayoutParams(rowParams);
                textView = new TextView(context);
                // The padding indents the description under its code: 24 px left, 16 px bottom.
                textView.setPadding(24, 8, 8, 16);
                textView.setText(coupon.getDescription());
                row.addView(textView);
                tableLayout.addView(row);
            }
        }
        container.addView(tableLayout);
    }

    // Agrega un título para cada fila o la tabla
    private static void addHeaderRow(Context context, LinearLayout container, int text) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // The top and bottom margins of 20 px space the divider away from the sections around it.
        rowParams.setMargins(0, 20, 0, 20);

        // Agregar linea para separar secciones (por cada una)
        View dividerLine = new View(context);
        // The height is set to 2 px after construction, so the divider is a thin line even though
        // the params start as MATCH_PARENT.
        rowParams.height = 2; // Grosor de la línea
        dividerLine.setLayoutParams(rowParams);
        dividerLine.setAlpha(0.5f);
        container.addView(dividerLine);

        TextView textTitle = new TextView(context);
        textTitle.setGravity(Gravity.CENTER_VERTICAL);
        textTitle.setText(text);

        // New params are made for the title so it does not take the divider's 2 px height and
        // margins.
        rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        rowParams.setMargins(0, 0, 0, 0);

        // Agregar texto al título
        textTitle.setLayoutParams(rowParams);
        textTitle.setTextAppearance(context, android.R.style.TextAppearance_Small);
        textTitle.setTypeface(null, Typeface.BOLD);
        container.addView(textTitle);
    }

    // Crea una nueva tabla con posición y ancho por defecto
    private static TableLayout createTable(Context context) {
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT
        );

        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(tableParams);
        tableLayout.setPadding(0, 0, 0, 0);
        return tableLayout;
    }

    // Manejador para los botones en las filas de las tablas
    private static void notifyAction(OrderActionListener listener, CompositeItem current, int position, int childPosition, View v) {
        // Taps are dropped while no listener is set.
        if(listener != null) {
            listener.onActionClick(current, position, childPosition);
        }
    }

    // Manejador para ampliar los elementos de la lista
    private void toggleExpanded(OrderViewHolder holder, int position, View v) {
        // Estado actual del elemento (-1 = colapsado)
        int state = expandedStates.get(holder.getAdapterPosition(), -1);
        if(state == -1) {
            // The position is stored as both key and value. bindItem checks that the value equals
            // the position.
            expandedStates.put(position, position);
        } else {
            expandedStates.delete(position);
        }
        // Ejecuta el manejador de Vincular elementos
        notifyItemChanged(position);
    }

    // Establece la información del elemento
    public void bindItem(OrderViewHolder holder, int position) {
        // A recycled holder still has views from its last item, so the container is emptied before
        // any rows are added.
        CompositeItem data = items.get(position);
        holder.item = data;
        holder.expandedContainer.removeAllViews();

        // Información principal del elemento
        holder.titleView.setText(data.getName());
        holder.dateView.setText(context.getString(AppStrings.format_date, AppUtils.formatShortTime(data.getDate())));
        holder.amountView.setText(AppUtils.formatNumber(data.getQuantity()));
        // The price is rounded half up to 2 decimals before it is formatted.
        holder.countView.setText(context.getString(AppStrings.format_count, AppUtils.roundHalfUp(data.getPrice(), 2)));

        // El elemento está expandido si su posición está guardada
        boolean isExpanded = position == expandedStates.get(position, -1);

        // Aplicar estado de expansión
        holder.expandedContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.expandButton.setImageResource(isExpanded ? DimenIds.ic_expanded : DimenIds.ic_collapsed);

        // Seleccionar el elemento actual
        holder.itemView.setActivated(isExpanded);
        boolean hasExtra = false;
        boolean hasEdit = false;
        // El elemento está completado
        if(data.isCompleted()) {
            // Completed orders count as editable, so their row stays visible even with no extra
            // sections.
            hasEdit = true;
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.text_completed));
            holder.titleView.setAlpha(0.7f);
            holder.chevronView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.text_default));
            holder.titleView.setAlpha(1f);
            holder.chevronView.setVisibility(View.INVISIBLE);
        }

        // Se muestra la nota del pedido
        if(!data.getDescription().isEmpty() && data.getComboId() == '\0') {
            hasExtra = true;
            holder.noteView.setVisibility(View.VISIBLE);
            // Métodos para mostrar la nota (auxiliares)
            addNoteRow(context, holder.expandedContainer, data.getDescription());
        } else {
            holder.noteView.setVisibility(View.GONE);
        }

        // Se muestran grupos de productos
        if(data.getComboId() > '\0') {
            hasExtra = true;
            holder.alertView.setVisibility(View.VISIBLE);
            // Métodos para agregar grupos de articulos (auxiliares)
            addItemRows(context, holder.expandedContainer, position, data, data.isCompleted(), listener);
        } else {
            holder.alertView.setVisibility(View.GONE);
        }

        // Se muestran los cupones utilizados
        if(data.getParts().size() > 0) {
            hasExtra = true;
            holder.listView.setVisibility(View.VISIBLE);
            // Metodo para mostrar los cupones (auxiliar)
            addSectionRows(context, holder.expandedContainer, data.getParts());
        } else {
            holder.listView.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the row's space, so rows with and without extras stay the same height.
        if (!hasEdit && !hasExtra) {
            holder.rowLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);
        }

        // Agregar listener para expandir
        if (hasExtra) {
            // The whole row and the button share one toggle handler that captures this position.
            holder.expandButton.setVisibility(View.VISIBLE);
            View.OnClickListener toggleListener = v -> toggleExpanded(holder, position, v);
            holder.itemView.setOnClickListener(toggleListener);
            holder.expandButton.setOnClickListener(toggleListener);
        } else {
            // Desactivar listeners
            holder.expandButton.setVisibility(View.INVISIBLE);
            holder.expandButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    // Remueve un elemento
    public void removeItem(int index) {
        // The removed key is deleted and the expansion keys of later items move down by one, so
        // each stays with its item.
        SparseIntArray shifted = new SparseIntArray();
        for (int i = 0; i < expandedStates.size(); i++) {
            int key = expandedStates.keyAt(i), moved = key > index ? key - 1 : key;
            if (key != index) shifted.put(moved, moved);
        }
        expandedStates = shifted;
        items.remove(index);
        notifyItemRemoved(index);
        // The range from the removed index to the end is passed so that positions after it get
        // rebound.
        notifyItemRangeChanged(index, items.size() - index);
    }

    // Agrega una colección
    public void setItems(ArrayList<CompositeItem> items) {
        // The list is copied, so later changes to the caller's list do not affect the adapter.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    private OrderActionListener getListener() {
        return listener;
    }
}
