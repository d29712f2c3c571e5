/*
 * A bottom sheet for editing a list of pads: they show in a horizontal checkable list, a typed
 * number is checked through TableViewModel.checkTable, and swiping one off removes it with an undo
 * snackbar. The view model is scoped to this sheet and is filled from the arguments in
 * onViewCreated. Its LiveData drives the list, the busy state and error snackbars, whose
 * SnackbarCallback clears the message. On dismiss the current list is sorted by number and handed
 * to the host's OnPadsConfirmedListener.
 */
package app.product;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.MainActivity;

import app.binding.SheetBinding;
import app.list.adapters.CheckableAdapter;
import app.payment.Product;
import app.resource.ids.AppStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Order pads selection
 */
public class OrderPadsSheet extends BottomSheetDialogFragment {
    /**
     * Scoped to this sheet in onViewCreated; SnackbarCallback reaches it through getViewModel.
     */
    private TableViewModel viewModel;
    private SheetBinding binding;
    private CheckableAdapter adapter;
    private OnPadsConfirmedListener listener;

    public interface OnPadsConfirmedListener {
        void onPadsConfirmed(List<Product.ProductItem> pads);
    }

    // Gives SnackbarCallback access to the view model
    static TableViewModel getViewModel(OrderPadsSheet sheet) {
        return sheet.viewModel;
    }

    /**
     * Enter or the D-pad centre key presses the action button, which runs onConfirm; only key-down
     * counts, so one key press acts once.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                binding.actionButton.performClick();
                return true;
        }
        return false;
    }

    private void onConfirm(View view) {
        // Guards calls that arrive before onViewCreated has built the adapter.
        if (adapter == null) { return; }

        final Editable editable = binding.input.getText();

        if (editable != null) {
            try {
                // "12" checks table 12; "", "1a" or a value too large for an int throws, and a
                // single space is set as the error to mark the field without a message.
                int number = Integer.parseInt(editable.toString());
                binding.input.setError(null);
                viewModel.checkTable(number);
            } catch (NumberFormatException e) {
                binding.input.setError(" ");
            }
        }
    }

    private static int compareByNumber(Product.ProductItem p1, Product.ProductItem p2) {
        return Integer.compare(p1.getNumber(), p2.getNumber());
    }

    private void showPads(List<Product.ProductItem> pads) {
        adapter.setItems(pads);
        // With no pads the list container is hidden and the title text shows instead; the input is
        // cleared after every list update.
        final boolean hasPads = pads.size() > 0;
        binding.container.setVisibility(hasPads ? View.VISIBLE : View.GONE);
        binding.titleText.setVisibility(hasPads ? View.GONE : View.VISIBLE);
        binding.input.setText("");
    }

    /**
     * Driven by the loading state: the progress indicator takes the action button's place and the
     * list can't be changed.
     */
    private void setBusy(Boolean busy) {
        binding.actionButton.setEnabled(!busy);
        adapter.setSelectable(!busy);
        binding.progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        binding.actionButton.setVisibility(busy ? View.GONE : View.VISIBLE);
    }

    /**
     * Driven by the opening flag: only disables input without swapping in the progress view. Both
     * observers write the same button state, so the latest call wins.
     */
    private void setLoading(Boolean loading) {
        binding.actionButton.setEnabled(!loading);
        adapter.setSelectable(!loading);
    }

    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_SHORT)
                    .addCallback(new SnackbarCallback(this))
                    .show();
        }
    }

    private void handleTokenRefresh(Boolean isClosed) {
        // The closed flag is reset after the main screen opens at REFRESH_TOKEN, so the same
        // signal doesn't open it twice; the context check skips the start when detached.
        if (isClosed) {
            if (getContext() != null) {
                startActivity(MainActivity.createIntent(getContext(), LoginViewModel.Screen.REFRESH_TOKEN));
            }
            viewModel.setClosed(false);
        }
    }

    private void onUndo(final int position, final Product.ProductItem pad, View view) {
        // Puts the pad back at the index it was removed from.
        viewModel.insertTable(position, pad);
    }

    private void onPadRemoved(final int position, final Product.ProductItem pad) {
        viewModel.removeTable(pad);
        // Position and pad are captured so the undo action can restore that same entry.
        Snackbar.make(binding.getRoot(), getString(AppStrings.pad_removed, pad.getNumber()), Snackbar.LENGTH_SHORT)
                .setAction(getString(AppStrings.undo), view -> onUndo(position, pad, view))
                .show();
    }

    /**
     * Create a new instance of this fragment using the provided parameters.
     *
     * @param pads list of pads
     * @return A new instance of fragment OrderPadsSheet.
     */
    public static OrderPadsSheet newInstance(final List<Product.ProductItem> pads) {
        final OrderPadsSheet fragment = new OrderPadsSheet();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle stores only that list type.
        args.putParcelableArrayList("orderPads", new ArrayList<>(pads));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnPadsConfirmedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + OnPadsConfirmedListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = SheetBinding.inflate(inflater, container, false);

        binding.input.setOnKeyListener(this::onKey);
        binding.actionButton.setOnClickListener(this::onConfirm);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding.input.setOnKeyListener(null);
        binding.actionButton.setOnClickListener(null);
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getTables().removeObservers(getViewLifecycleOwner());
        viewModel.opening.removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null if the sheet closes before its view was created; then nothing is reported.
        if (viewModel != null) {
            // opening stays true while requests are cancelled and the list is reported.
            viewModel.opening.postValue(true);
            viewModel.cancelRequests();
            if (listener != null) {
                final List<Product.ProductItem> pads = viewModel.getTables().getValue();
                if (pads != null) {
                    // sort list before update
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The list held by the view model is sorted in place, e.g. 7, 3, 12
                        // becomes 3, 7, 12; Comparator.comparingInt needs API 24, so older devices
                        // use compareByNumber.
                        Collections.sort(pads, Comparator.comparingInt(Product.ProductItem::getNumber));
                    } else {
                        Collections.sort(pads, OrderPadsSheet::compareByNumber);
                    }
                    listener.onPadsConfirmed(pads);
                }
            }
            viewModel.opening.postValue(false);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(TableViewModel.class);
        binding.setViewModel(viewModel);

        // Update the UI
        viewModel.getTables().observe(getViewLifecycleOwner(), this::showPads);
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::setBusy);
        viewModel.opening.observe(getViewLifecycleOwner(), this::setLoading);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), this::showMessage);
        viewModel.getClosed().observe(getViewLifecycleOwner(), this::handleTokenRefresh);

        final Context ctx = getContext();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        // The view model must already hold a list here, or requireNonNull throws; the adapter
        // starts from that list.
        final List<Product.ProductItem> productItems = Objects.requireNonNull(viewModel.getTables().getValue());
        adapter = new CheckableAdapter(productItems, this::onPadRemoved);

        binding.itemList.setLayoutManager(layoutManager);
        binding.itemList.setAdapter(adapter);

        // Load the pads passed as arguments
        if (getArguments() != null) {
            final ArrayList<Product.ProductItem> pads = getArguments().getParcelableArrayList("orderPads");
            // The argument pads reach the adapter through the showPads observer above.
            if (pads != null) viewModel.setTables(pads);
        }
    }
}
