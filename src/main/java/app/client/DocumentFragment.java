/*
 * The fragment edits a client's document number and keeps it in step with a ClientViewModel shared
 * at activity scope. Typing goes through textWatcher, which stores the digits only; the document
 * observer writes back to the field only when those digits differ, so the two do not loop. The
 * foreigner flag swaps the hint, the length limit and whether the CPF mask watcher is attached.
 * The button or the keyboard's Go action starts searchByDocument, and the found-client and
 * new-client flags are passed to the host activity, then cleared.
 */
package app.client;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import app.binding.FormBinding;
import app.order.CpfMasks;
import app.payment.ClientData;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;

public class DocumentFragment extends Fragment {
    private FormBinding binding;
    private TextWatcher textWatcher;
    private DocumentFragmentListener listener;
    private TextWatcher maskWatcher;
    private Snackbar snackbar;
    private ClientViewModel viewModel;

    /**
     * The document goes into arguments, which survive recreation; onViewCreated applies it only on
     * first creation.
     */
    public static DocumentFragment newInstance(String document) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("document", document);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessor that SnackbarDismissCallback uses to reach the view model.
     */
    static ClientViewModel getViewModel(DocumentFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * After the host is told to save, the flag is reset to false, so a later observe, which
     * replays the latest value, does not save again.
     */
    private void onConfirmChanged(Boolean confirmChanged) {
        if (confirmChanged) {
            listener.onSaveRequested();
            viewModel.setNewClient(false);
        }
    }

    /**
     * The field holds masked text, so the comparison is on its digits; only a real difference
     * rewrites the field and moves the cursor to the end. document is expected to be non-null.
     */
    private void onDocumentChanged(String document) {
        if (binding.inputText.getText() != null && !document.equals(CpfMasks.digitsOnly(binding.inputText.getText().toString()))) {
            binding.inputText.setText(document);
            binding.inputText.setSelection(document.length());
        }
        updateError();
    }

    /**
     * Switching on allows up to 18 characters without the mask. Switching off restores the mask
     * and a 14-character limit, and cuts longer stored text to 14 and stores it back. For example,
     * a 16-character document becomes its first 14 when the switch goes off.
     */
    private void onMaskChanged(Boolean foreigner) {
        // Set only when different, so the model update does not fire onMaskToggled without need.
        if (binding.toggleSwitch.isChecked() != foreigner) {
            binding.toggleSwitch.setChecked(foreigner);
        }
        binding.inputLayout.setHint(foreigner ? AppStrings.cnpjHint : AppStrings.cpfHint);

        String text = (String) viewModel.getDocument().getValue();
        if (text == null) text = "";
        if (foreigner) {
            binding.inputText.removeTextChangedListener(maskWatcher);
            binding.inputText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
            binding.inputText.setText(text);
            binding.inputText.setSelection(text.length());
        } else {
            binding.inputText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(14)});
            binding.inputText.addTextChangedListener(maskWatcher);
            if (text.length() > 14) {
                text = text.substring(0, 14);
                viewModel.setDocument(text);
            }
            binding.inputText.setText(text);
        }
    }

    /**
     * While loading, the input, switch and button are disabled and the button greyed, so no second
     * search starts.
     */
    private void onLoadingChanged(Boolean loading) {
        boolean enabled = !loading;
        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        binding.inputText.setEnabled(enabled);
        binding.toggleSwitch.setEnabled(enabled);
        binding.fab.setEnabled(enabled);
        binding.fab.setBackgroundColor(loading ? Color.GRAY : getResources().getColor(ColorIds.fabEnabledColor));
    }

    /**
     * Hands the found client to the host once and resets the flag, so the value replayed after a
     * view recreation is not handed over again.
     */
    private void onClientFound(Boolean found) {
        if (found) {
            listener.onDocumentReady(viewModel.getClient());
            viewModel.setClientFound(false);
        }
    }

    /**
     * Empty or null messages are skipped. One Snackbar is made, then reused with new text; its
     * dismiss callback clears the message in the view model.
     */
    private void showMessage(View host, String message) {
        if (!TextUtils.isEmpty(message)) {
            if (snackbar == null) {
                snackbar = Snackbar.make(host, message, Snackbar.LENGTH_SHORT);
                snackbar.addCallback(new SnackbarDismissCallback(this));
            } else {
                snackbar.setText(message);
            }
            snackbar.show();
        }
    }

    /**
     * Throws ClassCastException when the host does not implement DocumentFragmentListener, since
     * the observers call listener without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DocumentFragmentListener) {
            listener = (DocumentFragmentListener) context;
        } else {
            throw new ClassCastException(context + " must implement " + DocumentFragmentListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FormBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);

        // Created here but attached only by onMaskChanged when the foreigner flag is false.
        maskWatcher = CpfMasks.cpfMask(binding.inputText);

        binding.inputText.setOnEditorActionListener(this::onEditorAction);
        return binding.getRoot();
    }

    /**
     * Detaches listeners, watchers and observers while binding is still usable.
     */
    @Override
    public void onDestroyView() {
        binding.fab.setOnClickListener(null);
        binding.inputText.setOnEditorActionListener(null);
        binding.toggleSwitch.setOnCheckedChangeListener(null);
        if (maskWatcher != null)
            binding.inputText.removeTextChangedListener(maskWatcher);
        if (textWatcher != null)
            binding.inputText.removeTextChangedListener(textWatcher);
        viewModel.getDocument().removeObservers(getViewLifecycleOwner());
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getClientFound().removeObservers(getViewLifecycleOwner());
        viewModel.getForeigner().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        viewModel.getNewClient().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Dismisses a showing Snackbar so it does not outlive the fragment's attachment.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity scope gives this fragment the same instance the activity and its other
        // fragments get.
        viewModel = new ViewModelProvider(requireActivity()).get(ClientViewModel.class);

        viewModel.getNewClient().observe(getViewLifecycleOwner(), confirm -> onConfirmChanged((Boolean) confirm));
        viewModel.getDocument().observe(getViewLifecycleOwner(), document -> onDocumentChanged((String) document));
        viewModel.getForeigner().observe(getViewLifecycleOwner(), foreigner -> onMaskChanged((Boolean) foreigner));
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> onLoadingChanged((Boolean) loading));
        viewModel.getClientFound().observe(getViewLifecycleOwner(), found -> onClientFound((Boolean) found));
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), message -> showMessage(view, (String) message));

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mask characters are stripped, and the model is set only on a real change, which
                // ends the round trip through onDocumentChanged.
                String currentValue = CpfMasks.digitsOnly(s.toString());
                if (!currentValue.equals(viewModel.getDocument().getValue())) {
                    viewModel.setDocument(currentValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        binding.inputText.addTextChangedListener(textWatcher);
        binding.toggleSwitch.setOnCheckedChangeListener(this::onMaskToggled);
        binding.fab.setOnClickListener(this::onConfirmClicked);
        // The argument is applied only on first creation; after recreation the view model keeps
        // the document typed since.
        if (savedInstanceState == null) {
            // newInstance stores this key; requireArguments throws when no arguments were set.
            String document = requireArguments().getString("document");
            viewModel.setDocument(document);
        }
    }

    private void onMaskToggled(CompoundButton buttonView, boolean isChecked) {
        viewModel.setForeigner(isChecked);
    }

    private void onConfirmClicked(View v) {
        // updateError runs right after the search call, using the searching state and validity the
        // model reports at that moment.
        viewModel.searchByDocument();
        updateError();
    }

    /**
     * Shows the fixed message only while the model is searching, the client is invalid and a
     * document is set; otherwise the error is cleared.
     */
    private void updateError() {
        if (viewModel.isSearching()) {
            String error = null;
            if (!viewModel.isClientValid() && viewModel.getDocument().getValue() != null) {
                error = "Documento inválido";
            }
            binding.inputLayout.setError(error);
        } else {
            binding.inputLayout.setError(null);
        }
    }

    /**
     * The Go key acts as a button tap through performClick, so both take the same path; returning
     * true consumes the action.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId== EditorInfo.IME_ACTION_GO) {
            binding.fab.performClick();
            return true;
        }
        return false;
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    public interface DocumentFragmentListener {
        void onSaveRequested();

        void onDocumentReady(ClientData currentClient);
    }
}
