/*
 * Bottom sheet with one action button that closes it and reports its closing to the host through
 * CloseListener.onClose. Clicking the button calls dismiss, which reaches onDismiss. Cancelling
 * the dialog, for example with back, reaches onCancel. Both callbacks call onClose before the
 * framework's own handling. The host Context must implement CloseListener; onAttach checks this,
 * and onDetach drops the reference.
 */
package app.product;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.SheetHeaderBinding;

public class CloseSheet extends BottomSheetDialogFragment {
    public static final String TAG = "o0";

    // Configuração
    private CloseListener listener;

    // Views
    private SheetHeaderBinding binding;

    // Callback para interação
    public interface CloseListener {
        void onClose();
    }

    // Factory method para criação da instância
    public static CloseSheet newInstance() {
        return new CloseSheet();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Relies on listener having been set in onAttach; it is null only after onDetach.
        listener.onClose();
        super.onCancel(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (CloseListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + this.getClass().getName() + " Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cria a view utilizando View Binding
        binding = SheetHeaderBinding.inflate(inflater, container, false);

        // Configura listener do botão de fechar
        binding.actionButton.setOnClickListener(this::onCloseClicked);

        return binding.getRootView();
    }

    @Override
    public void onDestroyView() {
        // Limpa listeners
        binding.actionButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Remove referência ao listener
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onClose();
        super.onDismiss(dialog);
    }

    // Métodos de callback para interação com o botão de fechar
    private void onCloseClicked(View view) {
        // dismiss goes on to onDismiss, which is where the host is told.
        dismiss();
    }
}
