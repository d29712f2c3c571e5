/*
 * Bottom sheet offering two options for an order whose number is shown in the title. The first
 * option reports the stored midas id to the listener, and the second reports an alternate choice.
 * Both ids arrive through the arguments bundle built by newInstance and are read in onCreate,
 * before the view is built. The listener is injected with setListener rather than taken from the
 * host, so clicks do nothing while none is set. After the view is created, a one-shot layout
 * listener forces the sheet fully expanded.
 */
package app.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resource.ids.ViewIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.AppStrings;

public class OrderOptionsSheet extends BottomSheetDialogFragment {
    // Configuração
    private OrderOptionsListener listener;

    // Argumentos e dados
    private int midasId;
    /**
     * Both ids stay 0 when the fragment has no arguments, since onCreate then skips reading them.
     */
    private int orderId;

    // Views
    private View rootView;
    private LinearLayout firstOption;
    private LinearLayout secondOption;
    /**
     * Kept so onDestroyView can unregister it if the view is torn down before its first layout
     * pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    // Callback para interação
    public interface OrderOptionsListener {
        void onOptionSelected(int midasId);

        void onAlternateSelected();
    }

    // Factory method para criação da instância
    public static OrderOptionsSheet newInstance(int midasId, int orderId) {
        OrderOptionsSheet fragment = new OrderOptionsSheet();
        Bundle args = new Bundle();
        args.putInt("idMidas", midasId);
        args.putInt("pedido", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    // Setter para o listener
    public void setListener(OrderOptionsListener listener) {
        // The listener is not saved with the fragment, so after recreation it stays null until the
        // caller sets it again.
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            midasId = getArguments().getInt("idMidas");
            orderId = getArguments().getInt("pedido");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local rootView shadows the field; the field is assigned in onViewCreated instead.
        View rootView = inflater.inflate(LayoutIds.sheet_order_options, container, false);

        // Configuração inicial
        TextView title = rootView.findViewById(ViewIds.order_title);
        firstOption = rootView.findViewById(ViewIds.first_option);
        secondOption = rootView.findViewById(ViewIds.second_option);

        // Preenche o título com o número do pedido
        title.setText(String.format(getString(AppStrings.order_title_format), orderId));

        // Configura listeners de clique
        firstOption.setOnClickListener(this::onFirstOptionClicked);
        secondOption.setOnClickListener(this::onSecondOptionClicked);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Limpa listeners
        if (rootView != null && layoutListener != null) {
            // Only has work to do when the layout pass never ran, since the listener removes
            // itself on first use.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        if (firstOption != null) {
            firstOption.setOnClickListener(null);
        }

        if (secondOption != null) {
            secondOption.setOnClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        // Configura comportamento do BottomSheet
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the expansion happens once, and later layout changes leave the
                // state the user chose.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Looks up the Material design_bottom_sheet container inside the dialog to reach
                // its behavior. This runs after layout, so the sheet's contents are measured when
                // it is expanded.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(
                        (FrameLayout) ((BottomSheetDialog) OrderOptionsSheet.this.requireDialog())
                                .findViewById(com.google.android.material.R.id.design_bottom_sheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    // Métodos de callback para interação com as opções
    private void onFirstOptionClicked(View view) {
        if (listener != null) {
            listener.onOptionSelected(midasId);
        }
    }

    private void onSecondOptionClicked(View view) {
        if (listener != null) {
            listener.onAlternateSelected();
        }
    }
}
