/*
 * Bottom sheet with one switch bound to the saved product-groups navigation setting in
 * PosSettings. The switch is set from the saved value first and only then given its listener, so
 * the initial state is not written back. Each later toggle saves the new value at once. When the
 * sheet is dismissed, the host, which must implement SettingsListener, is told through
 * onDismissed.
 */
package app.product;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.SheetSwitchBinding;

import app.payment.PosSettings;

public class SettingsSheet extends BottomSheetDialogFragment {
    // Configuração
    private SettingsListener listener;

    // Views
    private SheetSwitchBinding binding;

    // Callback para interação
    public interface SettingsListener {
        void onDismissed();
    }

    // Factory method para criação da instância
    public static SettingsSheet newInstance() {
        return new SettingsSheet();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SettingsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + SettingsListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inicializa a view utilizando View Binding
        binding = SheetSwitchBinding.inflate(inflater, container, false);

        // Recupera as configurações
        PosSettings settings = new PosSettings(requireContext());
        binding.toggleSwitch.setChecked(settings.usesProductGroupsNavigation());

        // Configura o listener para mudanças de estado do switch
        binding.toggleSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSettingChanged(settings, buttonView, isChecked));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Detaches the switch from the captured settings object once the view is destroyed.
        binding.toggleSwitch.setOnCheckedChangeListener(null);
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
        // Called when the sheet is dismissed; listener was set in onAttach.
        listener.onDismissed();
        super.onDismiss(dialog);
    }

    // Método estático para lidar com mudanças de configuração
    private static void onSettingChanged(
            PosSettings settings,
            CompoundButton buttonView,
            boolean isChecked) {
        // Salva as configurações
        settings.edit();
        // The new value is set between edit and commit on the same settings object. The method is
        // static, so the switch handler holds only that settings object and not the fragment.
        settings.setUseProductGroupsNavigation(isChecked);
        settings.commit();
    }
}
