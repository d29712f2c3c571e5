/*
 * Lets the user type an order code, asks BraviVexViewModel to release it, and reports the outcome
 * to the host activity through OrderListener. Text edits flow into the view model via
 * setOrderCode; the submit button and the keyboard GO action call requestRelease and then refresh
 * the field error. The view model's LiveData drives the rest: loading disables input here, in the
 * activity's TabsViewModel and in the host; a release result is forwarded with the current id and
 * the form is cleared; a confirmed payment is reported and loading is turned off. The view models
 * are created in onViewCreated, so the error, listener and watcher code relies on the view being
 * set up.
 */
package app.sale;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import app.resource.ids.AppStrings;

import app.session.SessionViewModel;

import app.binding.OrderCodeBinding;

import app.bravivex.BraviVexViewModel;

import app.payment.AppSettings;
import app.payment.PaymentStatus;

public class OrderCodeFragment extends Fragment {

    public static final String TAG = "Z";

    private @Nullable OrderCodeBinding binding;
    private @Nullable OrderListener listener;
    /**
     * Keyed on this fragment, so each instance has its own order state, while the session and tabs
     * view models are keyed on the activity.
     */
    private @Nullable BraviVexViewModel orderViewModel;
    private @Nullable SessionViewModel sessionViewModel;
    private @Nullable TabsViewModel tabsViewModel;
    /**
     * The platform's short animation time, used for the progress indicator fade.
     */
    private int animDuration;

    public @NonNull static OrderCodeFragment newInstance() {
        return new OrderCodeFragment();
    }

    /**
     * onInputEnabledChanged mirrors the loading state inverted, onItemAdded gets the order id with
     * its status, and onPaymentReleased follows a confirmed payment.
     */
    public interface OrderListener {

        void onInputEnabledChanged(boolean enableInput);

        void onItemAdded(int item, @NonNull PaymentStatus status);

        void onPaymentReleased();
    }

    /*
     * Lifecycle
     */

    @Override
    @MainThread
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The cast sits in a try so a host of the wrong type fails with a message naming the
            // required interface.
            listener = (OrderListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + OrderListener.class.getSimpleName());
        }
    }

    @Override
    @MainThread
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OrderCodeBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);

        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        binding.inputField.addTextChangedListener(textWatcher);
        binding.inputField.setOnEditorActionListener(this::onEditorAction);
        binding.submitButton.setOnClickListener(this::onConfirmClick);

        AppSettings settings = new AppSettings(requireContext());
        // Shows the code range start and end read from AppSettings.
        binding.statusText.setText(getString(AppStrings.order_code_info, settings.getRangeStart(), settings.getRangeEnd()));

        return binding.getRoot();
    }

    @Override
    @MainThread
    public void onDestroyView() {
        //noinspection DataFlowIssue
        binding.inputField.setOnEditorActionListener(null);

        //noinspection DataFlowIssue
        binding.submitButton.setOnClickListener(null);

        //noinspection DataFlowIssue
        binding.inputField.removeTextChangedListener(textWatcher);

        sessionViewModel.focusRequested.removeObservers(getViewLifecycleOwner());
        tabsViewModel.inputEnabled.removeObservers(getViewLifecycleOwner());
        orderViewModel.getBraviVexId().removeObservers(getViewLifecycleOwner());
        orderViewModel.getReleaseData().removeObservers(getViewLifecycleOwner());
        orderViewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        orderViewModel.getLoading().removeObservers(getViewLifecycleOwner());
        orderViewModel.getPaymentConfirmed().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    @MainThread
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    @MainThread
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionViewModel = new ViewModelProvider(requireActivity()).get(SessionViewModel.class);
        tabsViewModel = new ViewModelProvider(requireActivity()).get(TabsViewModel.class);
        // Unlike the other two, this one belongs to the fragment alone.
        orderViewModel = new ViewModelProvider(this).get(BraviVexViewModel.class);

        sessionViewModel.focusRequested.observe(getViewLifecycleOwner(), this::onFocusRequested);
        orderViewModel.getPaymentConfirmed().observe(getViewLifecycleOwner(), this::onDone);
        // The root view is passed so setLoading and showMessage have a view to act on.
        orderViewModel.getLoading().observe(getViewLifecycleOwner(), loading -> setLoading(view, loading));
        orderViewModel.getBraviVexId().observe(getViewLifecycleOwner(), this::onBraviVexIdChanged);
        orderViewModel.getReleaseData().observe(getViewLifecycleOwner(), this::onOrderAdded);
        orderViewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> showMessage(view, message));
    }

    /*
     * Private
     */

    private void updateError() {
        //noinspection DataFlowIssue
        if (orderViewModel.isReleaseRequested()) {
            // The error is shown only after a release was requested, so typing before the first
            // submit never flags a partial code; after that it shows while the id is invalid.
            binding.inputLayout.setError(!orderViewModel.hasValidBraviVexId() ? "Comanda inv\u00e1lida" : null);
        } else binding.inputLayout.setError(null);
    }

    private static void showMessage(@NonNull View view, @Nullable String message) {
        // Null or empty messages, such as a cleared error, produce no snackbar.
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /*
     * UI
     */

    private void setLoading(@NonNull View view, Boolean state) {
        view.clearAnimation();
        boolean enableUi = !state;
        // The listener and the UI widgets both get the inverse of the loading state.
        listener.onInputEnabledChanged(enableUi);
        tabsViewModel.inputEnabled.setValue(enableUi);
        binding.inputField.setEnabled(enableUi);
        binding.submitButton.setEnabled(enableUi);

        // When loading starts, the indicator is made visible at alpha 0 and fades in over
        // animDuration.
        binding.progressIndicator.setAlpha(state ? 0.0f : 1.0f);
        binding.progressIndicator.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        binding.progressIndicator.animate().alpha(state ? 1.0f : 0.0f).setDuration(animDuration);
    }

    /*
     * Listeners
     */

    private void onBraviVexIdChanged(Integer braviVexId) {
        // The field is rewritten only when it differs and the id is non-zero, so a cleared id
        // keeps the field as is and setText does not fire the text watcher for text already there.
        String s = String.valueOf(braviVexId);
        String current = binding.inputField.getText() == null ? "" : binding.inputField.getText().toString();
        if (!s.equals(current) && braviVexId != 0) {
            binding.inputField.setText(s);
            // Puts the cursor after the last digit.
            binding.inputField.setSelection(s.length());
        }
        updateError();
    }

    private void onOrderAdded(@Nullable PaymentStatus status) {
        if (status != null) {
            //noinspection DataFlowIssue
            int braviVexId = orderViewModel.getBraviVexId().getValue();
            listener.onItemAdded(braviVexId, status);
            //noinspection DataFlowIssue
            orderViewModel.reset();
            // Clearing the field also fires the text watcher with an empty string.
            binding.inputField.setText("");
        }
    }

    private void onFocusRequested(Boolean state) {
        if (state) binding.inputField.requestFocus();
    }

    private void onDone(Boolean state) {
        // Only true is acted on; false is ignored.
        if (state) {
            listener.onPaymentReleased();
            //noinspection DataFlowIssue
            orderViewModel.setLoading(false);
        }
    }

    private void onConfirmClick(@NonNull View view) {
        //noinspection DataFlowIssue
        orderViewModel.requestRelease();
        updateError();
    }

    private boolean onEditorAction(@NonNull TextView textView, int actionId, @Nullable KeyEvent event) {
        // The GO action goes through performClick, so the keyboard and the button share one path.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            binding.submitButton.performClick();
            return true;
        }
        // Other actions fall through to the default handling.
        return false;
    }

    private final @NonNull TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //noinspection DataFlowIssue
            if (orderViewModel != null && orderViewModel.getBraviVexId().getValue() != null) {
                orderViewModel.setOrderCode(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
