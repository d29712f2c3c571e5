/*
 * Edits one client's order in a bottom sheet: a list of items, a numeric field checked against
 * quantity limits, and a fee switch, with the form replaced by a success or failure panel once a
 * bind result arrives. Arguments from newInstance or newInstanceWithResult seed a fragment-scoped
 * BraviVexViewModel in onViewCreated. Its LiveData values drive the list, buttons, fee label,
 * field error and result panel, and clicks, swipes and text edits call back into it. Pinned items
 * are mirrored to LobbyEntrancePinnedProductsTable on swipe, undo and view teardown. Closing the
 * sheet resets three activity-scoped view models and, after a code 0 result, notifies the host.
 */
package app.client;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import app.text.TextFormatter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import app.database.LobbyEntrancePinnedProductsTable;
import app.binding.ProgressSheetBinding;
import app.list.adapters.QuantityEditorAdapter;
import app.order.SelectionDialogs;
import app.payment.AppSettings;
import app.payment.ClientData;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.DimenIds;
import app.sale.NfcViewModel;
import app.sale.ScannerViewModel;
import app.ui.ThemeColors;

/**
 * Bottom sheet that edits an order's item list and quantity for one client, then shows a bind
 * result panel in place of the form. The hosting activity must implement BraviVexHost.
 */
public class BraviVexSheet extends BottomSheetDialogFragment {

    /**
     * Created in onCreateView and read by every view update below; OrderItemCallbacks reaches it
     * through bindingOf.
     */
    private ProgressSheetBinding binding;

    /**
     * Assigned in onViewCreated, so the text watcher checks it for null before use.
     */
    private BraviVexViewModel viewModel;

    /**
     * Set to null in onDestroyView; setBusyState checks it because a loading update can arrive
     * while it is null.
     */
    private QuantityEditorAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach, so host callbacks only work while the fragment is
     * attached.
     */
    private BraviVexHost host;
    /**
     * Kept as a field so onDestroyView can unregister it if the first layout pass never ran.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private int shortAnimTime;

    /**
     * Supplies the fee amount and the min and max quantity shown in the form title; a fee of zero
     * or less keeps the fee switch off and disabled.
     */
    private AppSettings limits;

    /**
     * Created once per fragment and reattached to the new list each time a view is created.
     */
    private final ItemTouchHelper swipeItemTouchHelper = new ItemTouchHelper(new SwipeDeleteCallback());
    /**
     * Pushes each edit of the numeric field to the view model as the order code.
     */
    private final TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parsing is skipped until the pad id has a value, so text set before the
            // observers deliver anything does not feed back into the view model.
            if (viewModel != null && viewModel.getBraviVexId().getValue() != null) {
                viewModel.setOrderCode(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Package-level accessor so OrderItemCallbacks can anchor its snackbars on the sheet's root
     * view.
     */
    static ProgressSheetBinding bindingOf(BraviVexSheet sheet) {
        return sheet.binding;
    }

    /**
     * Package-level accessor used by OrderItemCallbacks to load saved orders and replace rows.
     */
    static BraviVexViewModel viewModelOf(BraviVexSheet sheet) {
        return sheet.viewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Casting the context here makes a host that lacks BraviVexHost fail on attach, with a
        // message naming the interface, rather than at the first save or close.
        super.onAttach(context);
        // Fails fast on attach, so a host that lacks BraviVexHost is caught here rather than at
        // the first save or dismiss callback.
        try {
            host = (BraviVexHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context + " must implement " +
                            BraviVexHost.class.getSimpleName()
            );
        }
    }

    /**
     * Touching outside or pressing back lands here, so this mirrors dismiss(): the host is told
     * only when the shown result has code 0, and the activity-scoped view models are reset either
     * way.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        final BraviVexViewModel.ErrorInfo error = viewModel.getError().getValue();
        if (error != null && error.getCode() == 0) {
            host.onOrderDismissed();
        }
        renewViewModels();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // The binding is inflated without attaching to the container; the dialog attaches the
        // returned root.
        binding = ProgressSheetBinding.inflate(inflater, container, false);
        // The view is the lifecycle owner, so data binding expressions stop with the view.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        limits = new AppSettings(requireContext());

        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Listeners that do not depend on the view model are set here; the ones that call it wait
        // for onViewCreated, where it is created.
        binding.itemPad.toggleSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        binding.formPad.inputText.setOnEditorActionListener(this::onEditorAction);
        binding.itemBinding.button.setOnClickListener(this::onCloseClick);
        binding.formPad.button.setOnClickListener(this::onSaveClick);
        return binding.getRoot();
    }

    /**
     * Tears down in roughly the reverse order of onViewCreated, then compacts the pinned table.
     */
    @Override
    public void onDestroyView() {
        swipeItemTouchHelper.attachToRecyclerView(null);
        binding.itemPad.secondChip.setOnClickListener(null);
        binding.itemPad.toggleSwitch.setOnCheckedChangeListener(null);
        binding.formPad.button.setOnClickListener(null);
        binding.formPad.inputText.setOnEditorActionListener(null);
        binding.itemPad.submitButton.setOnClickListener(null);
        binding.itemBinding.button.setOnClickListener(null);
        binding.itemPad.itemList.setAdapter(null);
        binding.formPad.inputText.removeTextChangedListener(filterTextWatcher);
        // Each observer registered in onViewCreated is removed explicitly by the view lifecycle
        // owner.
        viewModel.getFeeEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getBraviVexId().removeObservers(getViewLifecycleOwner());
        viewModel.getError().removeObservers(getViewLifecycleOwner());
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        viewModel.getHighlighted().removeObservers(getViewLifecycleOwner());
        viewModel.getAddEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getConfirmEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getItems().removeObservers(getViewLifecycleOwner());
        adapter = null;
        final View rootView = getView();
        if (rootView != null) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
        // Reads all pinned products, wipes the table and reinserts them with positions 0, 1, 2,
        // and so on, so gaps left by swiped-out rows close up; three rows at positions 0, 2 and 5
        // come back as 0, 1 and 2.
        try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(getContext()).getWritableDatabase()) {
            List<BraviVexViewModel.OrderItem> pinnedItems = LobbyEntrancePinnedProductsTable.getPinnedProducts(db);
            LobbyEntrancePinnedProductsTable.deleteAll(db);
            for (int i = 0; i < pinnedItems.size(); i++) {
                BraviVexViewModel.OrderItem savedItems = pinnedItems.get(i);
                savedItems.setPosition(i);
                LobbyEntrancePinnedProductsTable.insertPinned(db, savedItems);
            }
        }
        // The super call comes last, because getViewLifecycleOwner and getView above still need
        // the view.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Clearing the field goes through filterTextWatcher, so the view model gets an empty order
     * code whenever it already has a pad id.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        binding.formPad.inputText.setText("");
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.itemPad.itemList.setLayoutManager(layoutManager);
        // Runs once after the first layout pass and removes itself, then forces the sheet to fully
        // expanded so the list is not cut off at the peek height.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                if (dialog != null) {
                    FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The view model is scoped to this fragment. renewViewModels resets a separate
        // BraviVexViewModel scoped to the activity.
        viewModel = new ViewModelProvider(this).get(BraviVexViewModel.class);
        binding.setViewModel(viewModel);
        // Arguments are required; newInstance and newInstanceWithResult always set them, and their
        // keys must match the ones read here.
        final Bundle arguments = requireArguments();
        // A missing client falls back to an empty ClientData, so the header and fee code below
        // never see null.
        ClientData clientData = arguments.getParcelable("client_data");
        if (clientData == null) {
            clientData = new ClientData();
        }
        viewModel.client = clientData;
        binding.itemPad.titleText.setText(TextFormatter.format(clientData.getName()));
        binding.itemPad.detailText.setText(clientData.getAddress());
        // The note line is hidden when the note is empty, so it takes no space.
        binding.itemPad.subtitleText.setVisibility(clientData.getNote().isEmpty() ? View.GONE : View.VISIBLE);
        binding.itemPad.subtitleText.setText(clientData.getNote());
        // The level chip is shown only for VIP clients and keeps its layout visibility otherwise.
        if (clientData.isVip()) {
            binding.itemPad.firstChip.setText(getString(AppStrings.client_level, clientData.getLevel()).toUpperCase());
            binding.itemPad.firstChip.setVisibility(View.VISIBLE);
        }
        // A missing pad id reads as 0, which updateBraviVexId shows as an empty field.
        int braviVexId = arguments.getInt("order_pad_id", 0);
        viewModel.setBraviVexId(braviVexId);
        binding.itemBinding.title.setText(clientData.getName());
        // The empty-list chip and the submit button open the same product picker.
        final Runnable showSelectionDialog = this::loadSelectionList;
        binding.itemPad.secondChip.setOnClickListener(view -> runOnFirstClick(showSelectionDialog, view));
        binding.itemPad.submitButton.setOnClickListener(view -> runOnSecondClick(showSelectionDialog, view));
        // Row callbacks get this sheet and reach the binding and view model through the static
        // accessors.
        adapter = new QuantityEditorAdapter(new OrderItemCallbacks(this));
        binding.itemPad.itemList.setAdapter(adapter);
        swipeItemTouchHelper.attachToRecyclerView(binding.itemPad.itemList);
        // Observers are registered after the adapter is set, so showItems always has an adapter to
        // fill.
        viewModel.getHighlighted().observe(getViewLifecycleOwner(), this::onOrderComplete);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> setBusyState(rootView, loading));
        viewModel.getItems().observe(getViewLifecycleOwner(), this::showItems);
        viewModel.getAddEnabled().observe(getViewLifecycleOwner(), this::setButtonsEnabled);
        viewModel.getFeeEnabled().observe(getViewLifecycleOwner(), this::updateDiscountText);
        // This observer fills the field from the pad id, and the watcher added after it only
        // forwards edits once the id has a value.
        viewModel.getBraviVexId().observe(getViewLifecycleOwner(), this::updateBraviVexId);
        viewModel.getError().observe(getViewLifecycleOwner(), this::showBindResult);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), s -> showMessage(rootView, s));
        binding.formPad.inputText.addTextChangedListener(filterTextWatcher);
        binding.formPad.titleText.setText(
                getString(AppStrings.quantity_limits, limits.getMaxQuantity(), limits.getMinQuantity())
        );
        // Only the first creation seeds state; after recreation the fragment-scoped view model
        // already holds items or a result.
        if (savedInstanceState == null) {
            // A result passed in arguments opens the sheet straight on the result panel and skips
            // loading items.
            if (arguments.containsKey("order_bind_result") && arguments.getParcelable("order_bind_result") != null) {
                viewModel.setError(arguments.getParcelable("order_bind_result"));
            } else {
                viewModel.refreshItems();
            }
        }
    }

    /**
     * The result is read after super.dismiss() so a close button tap or a programmatic close
     * notifies the host the same way a cancel does.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        final BraviVexViewModel.ErrorInfo error = viewModel.getError().getValue();
        if (error != null && error.getCode() == 0) {
            host.onOrderDismissed();
        }
        renewViewModels();
    }

    /**
     * The keyboard's Go action is routed through the save button's click, so both paths run
     * onSaveClick.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent ev) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            binding.formPad.button.performClick();
            return true;
        }
        return false;
    }

    /**
     * The view model owns the fee flag; its observer then redraws the switch label.
     */
    private void onSwitchChanged(CompoundButton compoundButton, boolean checked) {
        viewModel.setFeeEnabled(checked);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSaveClick(View view) {
        // The error state and the empty view colour are refreshed right after submit, because
        // isStarted can change without the pad id changing.
        viewModel.submit();
        updateTextColor();
        updateErrorState();
    }

    /**
     * While busy the sheet cannot be cancelled, the progress bar fades in over the short animation
     * time, and the form and row controls are disabled.
     */
    private void setBusyState(View rootView, Boolean busy) {
        rootView.clearAnimation();
        setCancelable(!busy);
        binding.progressBar.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
        binding.progressBar.setAlpha(busy ? 0f : 1f);
        binding.progressBar.animate()
                .alpha(busy ? 1f : 0f)
                .setDuration(shortAnimTime);
        final boolean viewEnabled = !busy;
        // The switch is only re-enabled when the configured fee is positive; otherwise it stays
        // unchecked and disabled in both states.
        if (limits.getFee().compareTo(BigDecimal.ZERO) > 0) {
            binding.itemPad.toggleSwitch.setEnabled(viewEnabled);
        } else {
            binding.itemPad.toggleSwitch.setChecked(false);
            binding.itemPad.toggleSwitch.setEnabled(false);
        }
        binding.formPad.inputText.setEnabled(viewEnabled);
        binding.formPad.button.setEnabled(viewEnabled);
        if (adapter != null) {
            adapter.setControlsEnabled(viewEnabled);
        }
    }

    /**
     * The list and the empty-state chip are mutually exclusive: zero items hide the list and show
     * the chip, and one or more do the reverse.
     */
    private void showItems(List<BraviVexViewModel.OrderItem> items) {
        adapter.setItems(items);
        final int count = items.size();
        binding.itemPad.itemList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.itemPad.secondChip.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        updateTextColor();
    }

    /**
     * The add-enabled flag controls both ways of opening the product picker.
     */
    private void setButtonsEnabled(Boolean enabled) {
        binding.itemPad.secondChip.setEnabled(enabled);
        binding.itemPad.submitButton.setEnabled(enabled);
    }

    /**
     * Builds the fee switch label from the configured fee and the client's discount.
     */
    private void updateDiscountText(Boolean feeEnabled) {
        if (limits.getFee().compareTo(BigDecimal.ZERO) <= 0) {
            binding.itemPad.toggleSwitch.setChecked(false);
            binding.itemPad.toggleSwitch.setEnabled(false);
            return;
        }
        final Context context = getContext();
        // With the fee on, the discount decides the label: if applyDiscount returns the same
        // amount, the label is the base text plus one price; otherwise the full price is struck
        // through and dimmed and the reduced price follows in the discount colour, each set off by
        // four spaces.
        if (feeEnabled && context != null) {
            final String base = getString(AppStrings.fee_label);
            final BigDecimal fee = limits.getFee();
            final BigDecimal reducedFee = viewModel.client.applyDiscount(fee);
            // compareTo is used rather than equals so that 10.0 and 10.00 count as the same amount
            // and no strikethrough is shown.
            if (fee.compareTo(reducedFee) == 0) {
                final String excerpt = base
                        .concat(" ")
                        .concat(ClientData.formatMoney(reducedFee));
                binding.itemPad.toggleSwitch.setText(excerpt);
            } else {
                final String fullFee = ClientData.formatMoney(fee);
                final String feeDiscount = ClientData.formatMoney(reducedFee);
                final SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(base);
                ssb.append("    ");
                final int startIdx = ssb.length();
                ssb.append(fullFee);
                ssb.setSpan(new StrikethroughSpan(), startIdx, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(
                        new DimmedColorSpan(
                                ContextCompat.getColor(context, android.R.color.primary_text_light)
                        ),
                        startIdx,
                        ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                ssb.append("    ");
                final int secondStartIdx = ssb.length();
                ssb.append(feeDiscount);
                ssb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(ColorIds.discount_price)),
                        secondStartIdx,
                        ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                binding.itemPad.toggleSwitch.setText(ssb);
            }
            // setChecked is only called when the state differs, so the switch does not report a
            // change it already shows.
            if (!binding.itemPad.toggleSwitch.isChecked()) {
                binding.itemPad.toggleSwitch.setChecked(true);
            }
        } else {
            binding.itemPad.toggleSwitch.setText(AppStrings.fee_off_label);
            if (binding.itemPad.toggleSwitch.isChecked()) {
                binding.itemPad.toggleSwitch.setChecked(false);
            }
        }
    }

    /**
     * Copies the pad id into the field unless the field already shows it; an id of 0 or less
     * becomes an empty field, so 0 shows as blank and 42 as "42".
     */
    private void updateBraviVexId(Integer value) {
        if (binding.formPad.inputText.getText() != null
                && !value.toString().equals(binding.formPad.inputText.getText().toString())) {
            final String formatted = value > 0
                    ? String.format(
                    Locale.getDefault(),
                    "%d",
                    value
            )
                    : "";
            binding.formPad.inputText.setText(formatted);
        }
        updateErrorState();
    }

    /**
     * The field shows an error only after the view model reports that the flow has started, and
     * then only while the pad id is invalid.
     */
    private void updateErrorState() {
        if (viewModel.isStarted()) {
            binding.formPad.inputLayout.setError(
                    viewModel.hasValidBraviVexId() ? null : getString(AppStrings.invalid_quantity)
            );
        } else {
            binding.formPad.inputLayout.setError(null);
        }
    }

    /**
     * The empty-list chip switches to the attention colour once the flow has started, so an empty
     * order stands out after a submit.
     */
    private void updateTextColor() {
        if (viewModel.isStarted()) {
            binding.itemPad.secondChip.setTextColor(
                    MaterialColors.getColor(binding.itemPad.secondChip, ThemeColors.colorAttention)
            );
        } else {
            binding.itemPad.secondChip.setTextColor(
                    MaterialColors.getColor(binding.itemPad.secondChip, ThemeColors.colorNormal)
            );
        }
    }

    /**
     * A non-null result hides the form at once and fades the result panel in; null reverses this
     * and brings the form back.
     */
    private void showBindResult(BraviVexViewModel.ErrorInfo result) {
        final Context context = getContext();
        if (result != null) {
            binding.contentLayout.setAlpha(1f);
            binding.contentLayout.setVisibility(View.GONE);
            binding.contentLayout.animate()
                    .alpha(0f)
                    .setDuration(shortAnimTime);
            binding.frameLayout.setAlpha(0f);
            binding.frameLayout.setVisibility(View.VISIBLE);
            binding.frameLayout.animate()
                    .alpha(1f)
                    .setDuration(shortAnimTime);
            // Code 0 is treated as success: the title shows the client name with a success icon
            // and colour. Any other code hides the title and shows the failure icon; both show the
            // result message.
            if (result.getCode() == 0) {
                binding.itemBinding.title.setVisibility(View.VISIBLE);
                // The tint is skipped when the fragment has no context, but the icon is still set.
                if (context != null) {
                    binding.itemBinding.image.setColorFilter(
                            ContextCompat.getColor(context, ColorIds.success)
                    );
                }
                binding.itemBinding.image.setImageResource(DimenIds.ic_success);
            } else {
                binding.itemBinding.title.setVisibility(View.GONE);
                if (context != null) {
                    binding.itemBinding.image.setColorFilter(
                            ContextCompat.getColor(context, ColorIds.danger)
                    );
                }
                binding.itemBinding.image.setImageResource(DimenIds.ic_failure);
            }
            binding.itemBinding.subtitle.setText(result.getMessage());
        } else {
            binding.frameLayout.setAlpha(1f);
            binding.frameLayout.setVisibility(View.GONE);
            binding.frameLayout.animate()
                    .alpha(0f)
                    .setDuration(shortAnimTime);
            binding.contentLayout.setAlpha(0f);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.animate()
                    .alpha(1f)
                    .setDuration(shortAnimTime);
        }
    }

    /**
     * Null or empty messages show no snackbar, so the view model can clear its message without a
     * popup.
     */
    private static void showMessage(View rootView, String s) {
        if (!TextUtils.isEmpty(s)) {
            Snackbar.make(rootView, s, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void addItemToOrder(BraviVexViewModel.OrderItem item) {
        viewModel.addItem(item);
    }

    /**
     * The picker only opens while an activity is attached; a picked product is added to the order
     * through the view model.
     */
    private void showSelectionDialog(List<BraviVexViewModel.Product> orderItems) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            SelectionDialogs.showItemPicker(
                    activity,
                    orderItems,
                    this::addItemToOrder,
                    null
            );
        }
    }

    /**
     * Loads saved orders and opens the picker with them in the callback.
     */
    private void loadSelectionList() {
        viewModel.loadSavedOrders(this::showSelectionDialog);
    }

    private static void runOnFirstClick(Runnable r, View view) {
        r.run();
    }

    private static void runOnSecondClick(Runnable r, View view) {
        r.run();
    }

    /**
     * A true highlighted value asks the host to save, then turns the confirm flag off in the view
     * model.
     */
    private void onOrderComplete(Boolean completed) {
        if (completed) {
            host.onSaveRequested();
            viewModel.setConfirmEnabled(false);
        }
    }

    /**
     * Builds a sheet that opens on the editing form.
     */
    public static BraviVexSheet newInstance(int braviVexId, ClientData client) {
        final BraviVexSheet sheet = new BraviVexSheet();
        final Bundle args = new Bundle();
        args.putInt("order_pad_id", braviVexId);
        args.putParcelable("client_data", client);
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * Builds a sheet that opens on the result panel; onViewCreated skips the item refresh when the
     * result is present.
     */
    public static BraviVexSheet newInstanceWithResult(int braviVexId, ClientData client, BraviVexViewModel.ErrorInfo result) {
        final BraviVexSheet sheet = new BraviVexSheet();
        final Bundle args = new Bundle();
        args.putInt("order_pad_id", braviVexId);
        args.putParcelable("client_data", client);
        args.putParcelable("order_bind_result", result);
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * Resets the activity-scoped scanner, NFC and BraviVexViewModel instances; when no activity is
     * attached nothing is reset.
     */
    private void renewViewModels() {
        if (getActivity() != null) {
            final ScannerViewModel scannerViewModel = new ViewModelProvider(getActivity()).get(ScannerViewModel.class);
            scannerViewModel.reset();
            final NfcViewModel nfcViewModel = new ViewModelProvider(getActivity()).get(NfcViewModel.class);
            nfcViewModel.reset();
            final BraviVexViewModel realViewModel = new ViewModelProvider(getActivity()).get(BraviVexViewModel.class);
            realViewModel.reset();
        }
    }

    /**
     * The activity implements this to hear about save requests and about closing after a code 0
     * result.
     */
    public interface BraviVexHost {
        void onSaveRequested();

        void onOrderDismissed();
    }

    /**
     * Handles left swipes on order rows: it deletes the row, offers an undo, and draws a coloured
     * strip with a delete icon behind the moving row.
     */
    public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
        private Drawable deleteIcon;
        private ColorDrawable background;
        private int iconMargin;
        /**
         * Drawables and the icon margin are built lazily on the first draw, when a row height is
         * known, and reused for later draws.
         */
        private boolean initialized = false;

        private SwipeDeleteCallback() {
            // No drag directions and left swipe only.
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false; // no drag
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is captured before removal so undo can put the item back at the same
            // index.
            final int position = viewHolder.getAdapterPosition();
            final BraviVexViewModel.OrderItem removedItem = viewModel.removeItemAt(position);
            // A null from removeItemAt ends the swipe without touching the database or showing a
            // snackbar.
            if (removedItem == null) {
                return;
            }
            // The pinned row for the removed item is deleted by key; unpinned items simply have no
            // row.
            try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(getContext()).getWritableDatabase()) {
                LobbyEntrancePinnedProductsTable.deleteById(db, removedItem.getKey());
            }
            Snackbar.make(binding.getRoot(), removedItem.getName().concat(" removido"), Snackbar.LENGTH_LONG)
                    .setAction(getString(AppStrings.undo), v -> restoreItem(position, removedItem, v))
                    .show();
        }

        /**
         * Reinserts the item at its old index; the pinned table is only written for selected
         * items.
         */
        private void restoreItem(int position, BraviVexViewModel.OrderItem removedItem, View v) {
            viewModel.addItemAt(position, removedItem);
            // check if the item clicked is selected
            // restore it to the database
            if (removedItem.isSelected()) {
                try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(getContext()).getWritableDatabase()) {
                    LobbyEntrancePinnedProductsTable.insertPinned(db, removedItem);
                }
            }
        }

        @Override
        public void onChildDraw(@NonNull final Canvas c, RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {

            // Sizes come from the first drawn row and the icon's intrinsic size; with a 120-pixel
            // row and a 48-pixel icon, iconMargin is 36.
            final View itemView = viewHolder.itemView;

            if (!initialized) {
                deleteIcon = ContextCompat.getDrawable(recyclerView.getContext(), DimenIds.ic_delete);
                if (deleteIcon != null) {
                    deleteIcon.setTint(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white));
                }
                background = new ColorDrawable(ContextCompat.getColor(recyclerView.getContext(), ColorIds.danger));
                final int intrinsicHeight = deleteIcon.getIntrinsicHeight();
                iconMargin = (itemView.getHeight() - intrinsicHeight) / 2;
                initialized = true;
            }

            // The icon is centred vertically and kept iconMargin from the row's right edge: with
            // right 1080 and width 48, iconLeft is 996 and iconRight 1044.
            int iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
            int iconLeft = itemView.getRight() - iconMargin - deleteIcon.getIntrinsicWidth();
            int iconRight = iconLeft + deleteIcon.getIntrinsicWidth();

            // For view type 0, the translation is limited so the row cannot move left by more than
            // iconLeft; the limited dX is what the default drawing below applies.
            if (viewHolder.getItemViewType() == 0) {
                float limit = -iconLeft;
                dX = Math.max(dX, limit);
            }

            // The background spans from the row's right edge plus dX back to the right edge, so
            // the coloured strip grows as the row slides left.
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // Background for swipe
            background.setBounds(
                    itemView.getRight() + (int) dX,
                    itemView.getTop(),
                    itemView.getRight(),
                    itemView.getBottom()
            );

            // Draw background
            background.draw(c);

            // Draw icon
            deleteIcon.draw(c);

            // The limited dX is passed on, so the row's own translation matches the strip drawn
            // behind it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
