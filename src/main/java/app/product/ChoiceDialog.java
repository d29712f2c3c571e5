/*
 * Bottom sheet that shows a title given at creation and two buttons. The negative button forwards
 * to the host's onPrimaryAction, and the positive button only dismisses the sheet. The host
 * Context must implement ChoiceListener: onAttach casts it and throws at once if it does not, and
 * onDetach drops the reference. The title travels through the fragment arguments under
 * "dialog_title", so the sheet has to be built with newInstance for requireArguments to find it.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.SheetButtonsTextBinding;

public class ChoiceDialog extends BottomSheetDialogFragment {
    public static final String TAG = "o3.s";

    // Configuração
    private ChoiceListener listener;

    // Views
    private SheetButtonsTextBinding binding;

    // Callback para interação
    public interface ChoiceListener {
        void onPrimaryAction();
    }

    // Factory method para criação da instância
    public static ChoiceDialog newInstance(String title) {
        Bundle args = new Bundle();
        // The title goes in the arguments bundle, not a field, so it survives the system
        // recreating the fragment.
        args.putString("dialog_title", title);
        ChoiceDialog fragment = new ChoiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ChoiceListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's name, so a missing interface shows up when the sheet is
            // attached rather than as a failed click later.
            throw new ClassCastException(context + " must implement " + ChoiceListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inicializa a view utilizando View Binding
        binding = SheetButtonsTextBinding.inflate(inflater, container, false);

        // Configura textos e listeners
        binding.titleText.setText(requireArguments().getString("dialog_title"));
        binding.negativeButton.setOnClickListener(this::onPrimaryClicked);
        binding.positiveButton.setOnClickListener(this::onSecondaryClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Limpa listeners
        binding.negativeButton.setOnClickListener(null);
        // Both click listeners are cleared before super, so the buttons no longer hold method
        // references to this fragment once its view is gone.
        binding.positiveButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Remove referência ao listener
        listener = null;
        super.onDetach();
    }

    // Métodos de callback para interação com os botões
    private void onPrimaryClicked(View view) {
        listener.onPrimaryAction();
    }

    private void onSecondaryClicked(View view) {
        dismiss();
    }
}
