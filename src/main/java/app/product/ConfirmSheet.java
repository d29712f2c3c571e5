/*
 * Bottom sheet with two buttons, where only the negative button reports to the host. It calls
 * ConfirmListener.onConfirm and then dismisses, while the positive button just dismisses. The host
 * Context must implement ConfirmListener; onAttach casts it and onDetach drops it. Click listeners
 * are removed in onDestroyView.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.SheetButtonsBinding;

public class ConfirmSheet extends BottomSheetDialogFragment {
    // Configuração
    private ConfirmListener listener;

    // Views
    private SheetButtonsBinding binding;

    // Callback para interação
    public interface ConfirmListener {
        void onConfirm();
    }

    // Factory method para criação da instância
    public static ConfirmSheet newInstance() {
        return new ConfirmSheet();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ConfirmListener) context;
        } catch (ClassCastException e) {
            // Failing here surfaces a host that lacks the interface as soon as the sheet is
            // attached.
            throw new ClassCastException(context + " must implement " + ConfirmListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cria a view utilizando View Binding
        binding = SheetButtonsBinding.inflate(inflater, container, false);

        // Configura listeners dos botões
        binding.positiveButton.setOnClickListener(this::onConfirmClicked);
        binding.negativeButton.setOnClickListener(this::onOkClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Limpa listeners
        binding.positiveButton.setOnClickListener(null);
        binding.negativeButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Remove referência ao listener
        listener = null;
        super.onDetach();
    }

    // Métodos de callback para interação com os botões
    private void onConfirmClicked(View view) {
        dismiss();
    }

    private void onOkClicked(View view) {
        // The host is told before dismiss, while the sheet is still attached and listener is still
        // set.
        listener.onConfirm();
        dismiss();
    }
}
