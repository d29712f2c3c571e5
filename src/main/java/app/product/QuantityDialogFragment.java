/*
 * Bottom sheet that asks for a product quantity and, on submit, builds a Product order line for
 * the host. A QuantityViewModel scoped to the dialog holds the quantity and complement. The text
 * field writes into it through a watcher, the plus and minus buttons change it directly, and its
 * observer writes the value back only when the text differs, so the two do not feed each other
 * endlessly. The product is set on the view model on every view creation, while the starting
 * quantity and complement are set only on a fresh start.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.binding.InputFormBinding;
import app.order.AppUtils;
import app.payment.AppSettings;
import app.payment.Product;
import app.payment.PriceItem;
import app.payment.UserSettings;
import app.resource.ids.AppStrings;

import java.util.Date;
import java.util.UUID;

public class QuantityDialogFragment extends BottomSheetDialogFragment {

    private QuantityViewModel viewModel;
    private InputFormBinding binding;
    /**
     * Host set in onAttach; a host without OrderListener fails there.
     */
    private OrderListener listener;

    // --- Listener ---
    public interface OrderListener {
        void onOrderCreated(Product product);
    }

    // --- Filtro para aceitar apenas dígitos ---
    private final InputFilter quantityFilter = (src, start, end, dst, dstart, dend) -> {
        // Rejects the whole insertion if any character is not a digit, e.g. pasting 12a inserts
        // nothing while typing 7 passes; returning null keeps the input as typed. Minus signs are
        // rejected too, so negatives cannot be entered.
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(src.charAt(i))) {
                return "";
            }
        }
        return null;
    };

    // --- Watcher de texto para atualizar ViewModel ---
    private final TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (viewModel != null) {
                // Every edit passes through here, including setText from the observer;
                // setQuantityFromText ignores a value equal to the current one, so that echo
                // stops.
                viewModel.setQuantityFromText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private void onIncrementClick(View view) {
        if (viewModel != null) viewModel.increment();
    }

    private void onDecrementClick(View view) {
        if (viewModel != null) viewModel.decrement();
    }

    private void onAddClick(View view) {
        // Set before validation, so error messages show from the first submit onward.
        viewModel.submitAttempted = true;
        Integer quantity = viewModel.getQuantity().getValue();

        // A zero or missing quantity creates nothing and keeps the dialog open with the error
        // shown.
        if (quantity != null && quantity > 0) {
            String comp = viewModel.complement.getValue();
            // Copies the product fields, the chosen quantity and the complement (empty when null),
            // then stamps the line with the order setting, current time, device id, username and a
            // random UUID.
            Product product = new Product(viewModel.product.getNumber(),
                                          viewModel.product.getName(),
                                          quantity,
                                          viewModel.product.getCode(),
                                          viewModel.product.getPrice(),
                                          viewModel.product.getPriceType(),
                                          comp == null ? "" : comp,
                                          viewModel.product.getProportionType(),
                                          new AppSettings(getContext()).getOrderSetting(),
                                          new Date(),
                                          AppUtils.getDeviceId(getContext(), true),
                                          new UserSettings(getContext()).getUsername(),
                                          UUID.randomUUID().toString());
            product.setNewItem(true);
            // The host receives the item before the dialog closes.
            listener.onOrderCreated(product);
            dismiss();
        }

        // Atualiza mensagens de erro
        showSubmitError();
    }

    private void showSubmitError() {
        if (viewModel.submitAttempted) {
            // The error text is a single space, which puts the field in its error state without a
            // message.
            binding.emailInputLayout.setError(
                    viewModel.isQuantityPositive() ? null : " "
            );
        } else {
            binding.emailInputLayout.setError(null);
        }
    }

    private void showQuantityError() {
        // Errors stay hidden until the first submit attempt.
        if (viewModel.submitAttempted) {
            binding.nameInputLayout.setError(
                    viewModel.isQuantityPositive() ? null : getString(AppStrings.invalid_quantity)
            );
        } else {
            binding.nameInputLayout.setError(null);
        }
    }

    private void updateQuantityInput(Integer quantity) {
        // Writes back only when the text differs: a plus press from 5 to 6 rewrites the field,
        // while text already reading 6 is left alone. This keeps setText from re-entering the
        // watcher needlessly and moving the cursor.
        if (binding.emailInput.getText() != null &&
                !binding.emailInput.getText().toString().equals(String.valueOf(quantity))) {
            binding.emailInput.setText(String.valueOf(quantity));
        }

        showSubmitError();
    }

    private void onComplementChanged(String complement) {
        // Re-evaluates the quantity message whenever the complement changes.
        showQuantityError();
    }

    // --- Factory methods ---
    public static QuantityDialogFragment newInstance(PriceItem product) {
        // The product travels as a Parcelable argument and is read back in onViewCreated.
        QuantityDialogFragment fragment = new QuantityDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    public static QuantityDialogFragment newInstanceWithComplement(PriceItem product, String codeProdComp) {
        // The presence of productComplement, even when empty, switches the submit label, and its
        // value becomes the initial complement.
        QuantityDialogFragment fragment = new QuantityDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        args.putString("productComplement", codeProdComp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is wrapped so the failure names the required interface.
            listener = (OrderListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + OrderListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InputFormBinding.inflate(inflater, container, false);

        // Configura o campo de quantidade
        binding.emailInput.setFilters(new InputFilter[]{quantityFilter});
        binding.emailInput.addTextChangedListener(quantityWatcher);

        // Configura botões
        binding.clearButton.setOnClickListener(this::onIncrementClick);
        binding.backButton.setOnClickListener(this::onDecrementClick);
        binding.submitButton.setOnClickListener(this::onAddClick);

        // Ajusta texto do botão dependendo do complemento
        if (requireArguments().containsKey("productComplement")) {
            binding.submitButton.setText(AppStrings.confirm_complement);
        }

        // Container root
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Remove listeners
        binding.emailInput.removeTextChangedListener(quantityWatcher);
        binding.emailInput.setFilters(new InputFilter[]{});
        binding.clearButton.setOnClickListener(null);
        binding.backButton.setOnClickListener(null);
        binding.submitButton.setOnClickListener(null);

        // Removes the observers tied to the view before it is destroyed.
        viewModel.getQuantity().removeObservers(getViewLifecycleOwner());
        viewModel.complement.removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this dialog, so the quantity survives rotation but not dismissal.
        viewModel = new ViewModelProvider(this).get(QuantityViewModel.class);
        binding.setViewModel(viewModel);

        viewModel.getQuantity().observe(getViewLifecycleOwner(), this::updateQuantityInput);
        viewModel.complement.observe(getViewLifecycleOwner(), this::onComplementChanged);

        // Recupera produto passado por argumento
        PriceItem product = requireArguments().getParcelable("product");

        // Labels are filled on every view creation, since they are not bound to the view model.
        binding.labelThree.setText(product.getName());
        binding.labelTwo.setText(String.valueOf(product.getNumber()));
        binding.labelOne.setText(String.valueOf(product.formatPrice()));
        // The product is set every time, as a view model made anew after the process was killed
        // does not hold it.
        viewModel.product = product;

        // Starting values are applied only on first creation, so a recreated dialog does not
        // overwrite the current values with them.
        if (savedInstanceState == null) {
            // Configura quantidade inicial e complemento
            // The starting quantity is the product's quantity rounded to the nearest int, e.g. 2.5
            // gives 3 and 2.4 gives 2.
            viewModel.setQuantity(Math.round(product.getQuantity()));
            // Defaults to empty when the plain newInstance was used.
            String productComplement = requireArguments().getString("productComplement", "");
            viewModel.complement.setValue(productComplement);
        }
    }
}
