/*
 * Fragment with a quantity text field and a confirm button that passes a positive whole number to
 * the host's QuantityListener. A text watcher enables the button once the text parses to a number
 * above zero, and disables it when the field is empty. Enter or the d-pad center key clicks the
 * button. Each start focuses the field and selects its text; each stop empties it, which in turn
 * disables the button through the watcher. The host Context must implement QuantityListener.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.order.AppUtils;
import app.resource.ids.ViewIds;
import app.resource.ids.LayoutIds;

public class QuantityInputFragment extends Fragment {
    // Configuração
    private QuantityListener listener;

    // Views
    private EditText quantityInput;
    private Button confirmButton;

    // Callback para interação
    public interface QuantityListener {
        void onQuantityEntered(int quantity);
    }

    // Observador de texto para validação do input
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the empty case disables the button. Text such as "0" or "-" leaves the button
            // as it was, and a positive value such as "2.5" enables it.
            if (AppUtils.isEmpty(quantityInput)) {
                confirmButton.setEnabled(false);
            } else {
                try {
                    if (Double.parseDouble(quantityInput.getText().toString()) > 0) {
                        confirmButton.setEnabled(true);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    // Factory method para criação da instância
    public static QuantityInputFragment newInstance() {
        return new QuantityInputFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (QuantityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnRestaurantNoTableInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inicializa a view e referências de UI
        View view = inflater.inflate(LayoutIds.fragment_quantity_input, container, false);
        quantityInput = view.findViewById(ViewIds.quantity_input);
        confirmButton = view.findViewById(ViewIds.confirm_button);

        // Configura listeners
        quantityInput.addTextChangedListener(inputWatcher);
        // The key listener lets hardware or keypad confirmation follow the same path as a tap.
        quantityInput.setOnKeyListener(this::onKeyPressed);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Limpa listeners
        if (quantityInput != null) {
            quantityInput.removeTextChangedListener(inputWatcher);
            quantityInput.setOnKeyListener(null);
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        focusInput();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the text fires the watcher, so the button comes back disabled on the next
        // start.
        quantityInput.setText("");
    }

    // Método público para focar o input
    public void focusInput() {
        // Guards calls made before onCreateView has found the field.
        if (quantityInput != null) {
            quantityInput.requestFocus();
            quantityInput.selectAll();
        }
    }

    // Métodos de callback para interação com a UI
    private boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        // Only the key-down event clicks, so one press does not confirm twice; returning true
        // consumes it.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            confirmButton.performClick();
            return true;
        }
        return false;
    }

    private void onConfirmClicked(View v) {
        String input = quantityInput.getText().toString();
        if (!input.isEmpty()) {
            int quantity = 0;
            try {
                // Example: "3" reports 3. "1.5" passes the watcher but fails here, so quantity
                // stays 0 and nothing is reported, as with "0" or a value beyond int range.
                quantity = Integer.parseInt(input);
            } catch (NumberFormatException e) {
            }

            if (quantity > 0) {
                listener.onQuantityEntered(quantity);
            }
        }
    }
}
