/*
 * Bottom-sheet dialog where the user enters or receives an order pad number, asks the server
 * whether that order is paid, and sees the result before the sheet closes itself. All state lives
 * in a fragment-scoped BraviVexViewModel: edits to the input flow through the text watcher into
 * setOrderCode, and the sheet redraws the loading state, the id field, the result panel and the
 * countdown as that view model's LiveData values change. A non-null release result starts a
 * ten-second countdown that dismisses the sheet when it reaches zero. Both close paths, cancel and
 * dismiss, reset the activity's scanner and NFC view models and the local view model, then notify
 * the host Listener.
 */
package app.bravivex;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import app.binding.SheetDetailBinding;

import java.util.Locale;

import app.payment.AppSettings;
import app.payment.PaymentStatus;

import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.DimenIds;

import app.sale.NfcViewModel;
import app.sale.ScannerViewModel;

public class BraviVexSheet extends BottomSheetDialogFragment {

    private SheetDetailBinding binding;
    private BraviVexViewModel viewModel;
    private int animDuration;
    /**
     * Host callbacks, taken from the context in onAttach and cleared in onDetach; the close paths
     * call it without a null check, so they rely on the sheet still being attached.
     */
    private Listener listener;

    /**
     * The host context must implement this; onBraviVexClosed follows the cleanup in dismiss and
     * onCancel, and onPaymentReleased fires when the view model reports a confirmed payment.
     */
    public interface Listener {
        void onBraviVexClosed();
        void onPaymentReleased();
    }

    /**
     * An id of 0 or less opens the sheet with an empty, focused input field.
     */
    public static BraviVexSheet newInstance(int braviVexId) {
        BraviVexSheet sheet = new BraviVexSheet();
        Bundle args = new Bundle();
        args.putInt("order_pad_id", braviVexId);
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * Also passes a payment status that is already known, which onViewCreated hands to the view
     * model so the result panel shows straight away.
     */
    public static BraviVexSheet newInstanceWithRelease(int braviVexId, PaymentStatus paymentStatus) {
        BraviVexSheet sheet = new BraviVexSheet();
        Bundle args = new Bundle();
        args.putInt("order_pad_id", braviVexId);
        args.putParcelable("order_to_release_data", paymentStatus);
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * These view models are scoped to the activity, so they outlive the sheet and keep their state
     * unless reset here.
     */
    private void resetViewModels() {
        ScannerViewModel scannerVM = new ViewModelProvider(requireActivity()).get(ScannerViewModel.class);
        scannerVM.reset();
        NfcViewModel nfcVM = new ViewModelProvider(requireActivity()).get(NfcViewModel.class);
        nfcVM.reset();
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        try {
            // A host that does not implement Listener fails here with a message naming the
            // context, rather than later at the first callback.
            listener = (Listener) context;

        } catch (ClassCastException ex) {
            throw new ClassCastException(
                    context + " must implement " + Listener.class.getSimpleName());
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {

        super.onCancel(dialog);

        // Reset scanner and NFC view models
        resetViewModels();

        // Cancelling by back press or outside tap goes through here rather than the dismiss
        // override, so the same cleanup is repeated.
        viewModel.cancelCountdown();
        viewModel.reset();
        listener.onBraviVexClosed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SheetDetailBinding.inflate(inflater, container, false);
        // Lets binding expressions in the layout observe the view model's LiveData.
        binding.setLifecycleOwner(this);
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Registered before viewModel exists; the watcher's own guard skips changes until
        // onViewCreated assigns it.
        binding.inputText.addTextChangedListener(textWatcher);
        binding.inputText.setOnEditorActionListener(this::handleDoneAction);
        binding.secondButton.setOnClickListener(this::onReleaseClick);
        binding.firstButton.setOnClickListener(this::onCancelClick);

        // Set dialogue title
        AppSettings appSettings = new AppSettings(requireContext());
        binding.titleText.setText(
                getString(
                        AppStrings.sheetTitle,
                        appSettings.getMajorVersion(),
                        appSettings.getMinorVersion()
                )
        );

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {

        // Unhooks every listener and observer added in onCreateView and onViewCreated, so none of
        // them runs against this view after it is destroyed.
        binding.inputText.setOnEditorActionListener(null);
        binding.secondButton.setOnClickListener(null);
        binding.firstButton.setOnClickListener(null);
        binding.inputText.removeTextChangedListener(textWatcher);
        viewModel.getBraviVexId().removeObservers(getViewLifecycleOwner());
        viewModel.getReleaseData().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getPaymentConfirmed().removeObservers(getViewLifecycleOwner());
        viewModel.getCountdownSeconds().removeObservers(getViewLifecycleOwner());

        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the id, result and countdown survive a configuration change
        // and arguments are applied only on a first creation below.
        viewModel = new ViewModelProvider(this).get(BraviVexViewModel.class);
        binding.setViewModel(viewModel);

        viewModel.getPaymentConfirmed().observe(getViewLifecycleOwner(), this::onPaymentDone);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> updateLoading(view, loading));
        viewModel.getBraviVexId().observe(getViewLifecycleOwner(), this::updateBraviVexId);
        viewModel.getReleaseData().observe(getViewLifecycleOwner(), status -> showReleaseResult(view, status));
        viewModel.getCountdownSeconds().observe(getViewLifecycleOwner(), this::updateCountdown);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> showSnackbar(view, message));

        // On recreation the retained view model already holds the state; reapplying the arguments
        // would overwrite what the user typed or the shown result.
        if (savedInstanceState == null) {

            // Force focus on numeric input field if order code is not provided
            int braviVexId = requireArguments().getInt("order_pad_id", 0);
            if (braviVexId <= 0) binding.inputText.requestFocus();

            // Prepare viewModel for new counting request
            viewModel.setBraviVexId(braviVexId);

            // Check if order has been identified and is ready to be released
            if (requireArguments().containsKey("order_to_release_data") &&
                    requireArguments().getParcelable("order_to_release_data") != null) {
                viewModel.setReleaseData(requireArguments().getParcelable("order_to_release_data"));
            }
        }

    }

    private void onPaymentDone(Boolean paymentDone) {

        // Cleared right after notifying, because LiveData redelivers its last value to a new
        // observer and a recreated view would otherwise report the same payment twice.
        if (paymentDone) {
            listener.onPaymentReleased();
            viewModel.setPaymentConfirmed(false);
        }
    }

    private void updateLoading(View view, Boolean isLoading) {

        view.clearAnimation();

        // Enable or disable dialog cancel and close capabilities
        setCancelable(!isLoading);

        // Enable or disable input fields
        binding.inputText.setEnabled(!isLoading);
        binding.secondButton.setEnabled(!isLoading);

        // Toggle progress bar animation
        binding.progressBar.setAlpha(isLoading ? 0.0f : 1.0f);
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        binding.progressBar.animate().alpha(isLoading ? 1.0f : 0.0f).setDuration(animDuration);
    }

    private void updateBraviVexId(Integer braviVexId) {

        // Update input text field with new value
        Editable currentEditable = binding.inputText.getText();
        // Rewrites the field only when its text differs from the id: typing "42" gives id 42 and
        // no rewrite, "007" becomes "7", and id 0 clears the field, whose empty text comes back to
        // setOrderCode and stops there.
        if (currentEditable != null && !braviVexId.toString().equals(currentEditable.toString()))
            binding.inputText.setText(braviVexId > 0 ? String.format(Locale.getDefault(), "%d", braviVexId) : "");

        updateCardError();
    }

    /**
     * The field is flagged only after a release was requested, so it is not marked invalid while
     * the user is still typing.
     */
    private void updateCardError() {

        // Once a release was requested, flag the input when the order pad id is invalid
        if (viewModel.isReleaseRequested())
            binding.inputLayout.setError(!viewModel.hasValidBraviVexId() ? "Comanda inválida" : null);
        else
            binding.inputLayout.setError(null);
    }

    /**
     * A non-null status swaps the header for the result panel and starts the close countdown;
     * null, as after reset, swaps them back.
     */
    private void showReleaseResult(View view, PaymentStatus paymentStatus) {

        // Clear any running view animations
        view.clearAnimation();

        if (paymentStatus != null) {

            // Start waiting for result before being closed
            viewModel.startCountdown();

            // Hide header title
            binding.headerLayout.setAlpha(1.0f);
            binding.headerLayout.setVisibility(View.GONE);
            binding.headerLayout.animate().alpha(0.0f).setDuration(animDuration);

            // Show content body
            binding.contentLayout.setAlpha(0.0f);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.animate().alpha(1.0f).setDuration(animDuration);

            // Set content body based on payment status
            if (paymentStatus.getStatus() == PaymentStatus.Status2.RELEASED) {
                if (getContext() != null) binding.iconView.setColorFilter(ContextCompat.getColor(getContext(), ColorIds.released));
                binding.iconView.setImageResource(DimenIds.released);
                binding.detailText.setText(paymentStatus.getReference());
                binding.detailText.setVisibility(View.VISIBLE);
            } else if (paymentStatus.getStatus() == PaymentStatus.Status2.PENDING_PAYMENT) {
                binding.iconView.setColorFilter(ContextCompat.getColor(requireContext(), ColorIds.pendingPayment));
                binding.iconView.setImageResource(DimenIds.pendingPayment);
                binding.detailText.setText(paymentStatus.getReference());
                binding.detailText.setVisibility(View.VISIBLE);
            } else {
                binding.iconView.setColorFilter(ContextCompat.getColor(requireContext(), ColorIds.failure));
                binding.iconView.setImageResource(DimenIds.failure);
                binding.detailText.setVisibility(View.GONE);
            }

            // Combines the current id with the status text that the view model built from the
            // server's status code.
            binding.footerText.setText(getString(AppStrings.releaseSummary, viewModel.getBraviVexId().getValue(), paymentStatus.getDetail()));
        } else {

            // Hide content body
            binding.contentLayout.setAlpha(1.0f);
            binding.contentLayout.setVisibility(View.GONE);
            binding.contentLayout.animate().alpha(0.0f).setDuration(animDuration);

            // Show title
            binding.headerLayout.setAlpha(0.0f);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.headerLayout.animate().alpha(1.0f).setDuration(animDuration);
        }
    }

    private void onReleaseClick(View v) {

        // requestRelease marks the release as requested even when the id is invalid, so the field
        // is flagged without any request being sent.
        viewModel.requestRelease();
        updateCardError();
    }

    private void onCancelClick(View v) {

        dismiss();
    }

    /**
     * Receives whole seconds from the view model timer; the final 0 posted by its onFinish closes
     * the sheet through the dismiss override.
     */
    private void updateCountdown(Long currentCountdownSeconds) {

        // Update countdown time text field
        binding.subtitleText.setText(String.valueOf(currentCountdownSeconds));

        // Close the sheet once the countdown reaches zero
        if (currentCountdownSeconds <= 0) dismiss();
    }

    private static void showSnackbar(View v, String errorMessage) {

        // The empty string that the view model starts with and resets to never shows a snackbar.
        if (!TextUtils.isEmpty(errorMessage))
            Snackbar.make(v, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The keyboard's Go action presses the second button, so it goes through onReleaseClick;
     * returning true consumes the action.
     */
    private boolean handleDoneAction(TextView v, int actionId, KeyEvent keyEvent) {

        // Request order check as soon as the go action is triggered
        if (actionId == EditorInfo.IME_ACTION_GO) {
            binding.secondButton.performClick();
            return true;
        } else {
            return false;
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips changes made before onViewCreated assigns viewModel.
            if (viewModel == null || viewModel.getBraviVexId().getValue() == null) return;
            viewModel.setOrderCode(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Cleanup for closes made through this method, such as the first button and the finished
     * countdown.
     */
    @Override
    public void dismiss() {

        super.dismiss();

        // Reset scanner and NFC view models
        resetViewModels();

        viewModel.cancelCountdown();
        viewModel.reset();
        listener.onBraviVexClosed();
    }
}
