/*
 * Runs a sale screen for one client: a header built from the ClientData argument, a quantity
 * field, a fee/discount switch and a swipeable list of order items, all driven by a
 * BraviVexViewModel scoped to the activity. onCreateView inflates the binding and sets listeners
 * on the widgets. onViewCreated fetches the shared view models, attaches the adapter and swipe
 * helper, and observes the view model's LiveData, so each change is pushed into the widgets. User
 * actions go back to the view model, or to the host activity through SaleListener, which onAttach
 * requires. Pinned items are mirrored in a SQLite table: a swipe deletes the row, undo reinserts
 * it, and onDestroyView renumbers the stored positions.
 */
package app.sale;

import app.ui.ThemeAttrs;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.DimenIds;

import app.binding.ProgressSheetBinding;

import app.client.BraviVexViewModel;

import app.database.LobbyEntrancePinnedProductsTable;

import app.list.adapters.QuantityEditorAdapter;

import app.order.SelectionDialogs;

import app.payment.AppSettings;
import app.payment.ClientData;

import app.text.TextFormatter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class SaleFragment extends Fragment {
    public static final String TAG = "G";

    /**
     * Callbacks into the host activity; onAttach casts the context to this type, so the activity
     * has to implement it.
     */
    public interface SaleListener {
        /**
         * Called from setProgressVisible on each change of the view model's loading flag.
         */
        void onLoadingChanged(boolean loading);

        /**
         * Called from finishSale when the highlighted flag turns true, before started is reset.
         */
        void onSaveRequested();

        /**
         * Called from onItemSelected only with a positive count and non-null error info.
         */
        void updateItemQuantity(int itemCount, BraviVexViewModel.ErrorInfo itemInfo);
    }

    /**
     * Set in onCreateView; every view helper below reads widgets through it, and SaleItemListener
     * reaches it through getBinding.
     */
    private ProgressSheetBinding binding;

    private QuantityEditorAdapter adapter;

    /**
     * Created in onCreateView; its fee amount decides whether the discount switch may be enabled,
     * and its min/max quantity fill the form title.
     */
    private AppSettings settings;
    /**
     * System short animation time, used for the progress bar fade.
     */
    private int animDuration;

    private SaleListener listener;

    /**
     * Taken from the activity's ViewModelProvider, so its state outlives this fragment's view and
     * is shared with anything else in the same activity.
     */
    private BraviVexViewModel viewModel;

    /**
     * Receives the inputEnabled flag written by setProgressVisible.
     */
    private TabsViewModel activityModel;

    /**
     * Package-level accessor so SaleItemListener can reach the private binding.
     */
    static ProgressSheetBinding getBinding(SaleFragment fragment) {
        return fragment.binding;
    }

    /**
     * Package-level accessor so SaleItemListener can reach the private view model.
     */
    static BraviVexViewModel getViewModel(SaleFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Swipe-left-to-delete for the item list: no drag directions are passed to super, and onMove
     * refuses moves.
     */
    public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * The background, icon and inset are created on the first onChildDraw, because they need a
         * context taken from the RecyclerView.
         */
        private ColorDrawable background;

        private boolean initialized = false;

        private int iconInset;

        private Drawable deleteIcon;

        private SwipeCallback() {
            super(0, ItemTouchHelper.LEFT);
        }

        /**
         * Undo action of the removal snackbar: puts the item back at its old index, and reinserts
         * its pinned row only when the item is still marked selected.
         */
        private void restoreItem(int position, BraviVexViewModel.OrderItem item, View view) {
            viewModel.addItemAt(position, item);

            if (item.isSelected()) {
                try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(getContext()).getWritableDatabase()) {
                    LobbyEntrancePinnedProductsTable.insertPinned(db, item);
                }
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is captured now so that undo can reinsert the item at the same index.
            final int position = viewHolder.getAdapterPosition();

            final BraviVexViewModel.OrderItem item = viewModel.removeItemAt(position);

            // A null result means nothing was removed, so no database write and no snackbar
            // happen.
            if (item == null) {
                return;
            }

            // Deletes the pinned row by key whatever the item's selection state;
            // try-with-resources closes the database when done.
            try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(getContext()).getWritableDatabase()) {
                LobbyEntrancePinnedProductsTable.deleteById(db, item.getKey());
            }

            // The undo lambda keeps the captured position and item, so it still works after the
            // row's view holder is recycled.
            Snackbar
                    .make(binding.getRoot(), item.getName().concat(" removido"), Snackbar.LENGTH_LONG)
                    .setAction(getString(AppStrings.undo),
                            view -> restoreItem(position, item, view))
                    .show();
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                      @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;

            // One-time setup: loads the delete icon tinted white and the swipe background colour.
            if (!initialized) {
                deleteIcon = androidx.core.content.ContextCompat
                        .getDrawable(recyclerView.getContext(), DimenIds.deleteIcon);

                if (deleteIcon != null) {
                    deleteIcon.setTint(androidx.core.content.ContextCompat.getColor(recyclerView.getContext(), android.R.color.white));
                }

                background = new ColorDrawable(androidx.core.content.ContextCompat.getColor(recyclerView.getContext(), ColorIds.swipeBackground));

                // Vertical gap between icon and row edge, later reused as the right margin. For
                // example, a 72 px row with a 24 px icon gives an inset of 24, so the icon sits 24
                // px from the top, the bottom and the right edge.
                iconInset = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;

                initialized = true;
            }

            // The bounds are recomputed on every frame because the row's top changes as the list
            // scrolls. With a row right edge of 1080, an inset of 24 and a 24 px icon, iconLeft =
            // 1080 - 24 - 24 = 1032 and iconRight = 1056.
            int iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
            int iconLeft = itemView.getRight() - iconInset - deleteIcon.getIntrinsicWidth();
            int iconRight = iconLeft + deleteIcon.getIntrinsicWidth();

            if (viewHolder.getItemViewType() == 0) {
                itemView.setTranslationX(Math.max(-dX, -iconLeft)); // limit swiping
            }

            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // dX is negative on a left swipe, so the background fills from the shifted right edge
            // to the real right edge. For example, right 1080 and dX -200 cover 880 to 1080.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());

            // Both are drawn straight on the RecyclerView canvas at the row's position, so they
            // fill the strip the row uncovers as it slides left.
            background.draw(c);
            deleteIcon.draw(c);

            // The default implementation applies the dX/dY translation to the row itself.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            // Returning false means rows are never reordered.
            return false;
        }
    }

    /**
     * Created with the fragment, attached to the list in onViewCreated and detached in
     * onDestroyView.
     */
    private final ItemTouchHelper swipeHelper = new ItemTouchHelper(new SwipeCallback());

    /**
     * Forwards typed text to the view model as the order code. Edits are ignored until
     * getBraviVexId holds a value.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (viewModel != null && viewModel.getBraviVexId().getValue() != null) {
                viewModel.setOrderCode(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The client is stored in the arguments under "client_data" so it is still there when the
     * fragment is recreated; onViewCreated reads it back with the same key.
     */
    public static SaleFragment newInstance(ClientData data) {
        SaleFragment fragment = new SaleFragment();

        Bundle args = new Bundle();

        args.putParcelable("client_data", data);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Does nothing if called before onViewCreated has set the view model.
     */
    public void reload() {
        if (viewModel != null) {
            viewModel.reset();
        }
    }

    /**
     * The invalid-count error shows only while the view model is started and the count is not
     * valid; in every other case it is cleared.
     */
    private void updateNameError() {
        if (viewModel.isStarted()) {
            binding.formPad.inputLayout.setError(viewModel.hasValidBraviVexId() ? null : getString(AppStrings.invalidCount));
        } else {
            binding.formPad.inputLayout.setError(null);
        }
    }

    /**
     * The second chip uses the active text colour while the view model is started and the inactive
     * one otherwise.
     */
    private void updateTotalColor() {
        if (viewModel.isStarted()) {
            binding.itemPad.secondChip
                    .setTextColor(MaterialColors.getColor(binding.itemPad.secondChip, ThemeAttrs.activeTextColor));
        } else {
            binding.itemPad.secondChip
                    .setTextColor(MaterialColors.getColor(binding.itemPad.secondChip, ThemeAttrs.inactiveTextColor));
        }
    }

    /**
     * Only updates the view model; the label and checked state are then redrawn by the
     * getFeeEnabled observer, which calls setChecked only when the state differs.
     */
    private void onDiscountChecked(CompoundButton button, boolean checked)
    {
        viewModel.setFeeEnabled(checked);
    }

    /**
     * The keyboard's Go action acts like a tap on the form button; returning true consumes it, and
     * other actions get the default handling.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            binding.formPad.button.performClick();
            return true;
        }

        return false;
    }

    /**
     * Submitting can change the started state, so the chip colour and the error are refreshed
     * afterwards.
     */
    private void onSubmitClick(View view) {
        viewModel.submit();

        updateTotalColor();

        updateNameError();
    }

    /**
     * Rethrows the cast failure with a message naming the required interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Verifica se a activity implementa o callback, obrigatoriamente
        try {
            listener = (SaleListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + SaleListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        binding = ProgressSheetBinding.inflate(inflater, parent, false);
        // Lets LiveData used in the layout's bindings follow this fragment's lifecycle.
        binding.setLifecycleOwner(this);

        settings = new AppSettings(this.requireContext());

        // Listeners on the widgets are set here; the LiveData observers are added later in
        // onViewCreated.
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        binding.itemPad.toggleSwitch.setOnCheckedChangeListener((v, c) -> onDiscountChecked(v, c));

        // The code field takes at most 20 characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(20) };

        binding.formPad.inputText.setFilters(filters);
        // Plain text without keyboard suggestions.
        binding.formPad.inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        binding.formPad.inputText.setOnEditorActionListener((v, a, e) -> onEditorAction(v, a, e));

        binding.formPad.button.setOnClickListener(v -> onSubmitClick(v));

        return binding.getRoot();
    }

    /**
     * Undoes the wiring of onCreateView and onViewCreated: detaches the swipe helper, clears the
     * listeners and adapter, and removes the observers, so nothing touches the view after this
     * point.
     */
    @Override
    public void onDestroyView() {
        swipeHelper.attachToRecyclerView(null);

        binding.itemPad.secondChip.setOnClickListener(null);

        binding.itemPad.toggleSwitch.setOnCheckedChangeListener(null);
        binding.formPad.button.setOnClickListener(null);
        binding.formPad.inputText.setOnEditorActionListener(null);

        binding.itemPad.submitButton.setOnClickListener(null);
        binding.itemPad.itemList.setAdapter(null);

        binding.formPad.inputText.removeTextChangedListener(textWatcher);

        viewModel.getFeeEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getBraviVexId().removeObservers(getViewLifecycleOwner());
        viewModel.getError().removeObservers(getViewLifecycleOwner());
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        viewModel.getHighlighted().removeObservers(getViewLifecycleOwner());
        viewModel.getAddEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getConfirmEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getItems().removeObservers(getViewLifecycleOwner());

        // setProgressVisible checks for this null before touching the adapter.
        adapter = null;

        // Renumbers the pinned rows: reads them all, clears the table, and reinserts them with
        // positions 0..n-1 in the order getPinnedProducts returns them. For example, stored
        // positions 0, 2 and 5 become 0, 1 and 2, closing gaps left by removals.
        try (SQLiteDatabase db = new LobbyEntrancePinnedProductsTable(getContext()).getWritableDatabase()) {
            // atualiza prioridade quando a view é destruída
            List<BraviVexViewModel.OrderItem> savedItems = LobbyEntrancePinnedProductsTable.getPinnedProducts(db);

            LobbyEntrancePinnedProductsTable.deleteAll(db);

            for (int i = 0; i < savedItems.size(); i++) {
                BraviVexViewModel.OrderItem savedItem = savedItems.get(i);
                savedItem.setPosition(i);
                LobbyEntrancePinnedProductsTable.insertPinned(db, savedItem);
            }
        }

        // super runs last so the view and its lifecycle owner are still usable above.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the activity reference taken in onAttach.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both view models come from the activity's provider, so they are shared with the activity
        // and outlive this view.
        activityModel = new ViewModelProvider(requireActivity()).get(TabsViewModel.class);

        viewModel = new ViewModelProvider(requireActivity()).get(BraviVexViewModel.class);

        binding.setViewModel(viewModel);

        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this.requireContext());

        binding.itemPad.itemList.setLayoutManager(layoutManager);

        // Missing client data falls back to an empty ClientData, so the getters below always have
        // an object to call.
        ClientData client = requireArguments().getParcelable("client_data");

        if (client == null) {
            client = new ClientData();
        }

        // updateDiscountLabel reads this client to apply its discount.
        viewModel.client = client;

        binding.itemPad.titleText.setText(TextFormatter.format(client.getName()));
        binding.itemPad.detailText.setText(client.getDetails());

        // The note line is hidden when the note is empty.
        binding.itemPad.subtitleText.setVisibility(client.getNote().isEmpty() ? View.GONE : View.VISIBLE);
        binding.itemPad.subtitleText.setText(client.getNote());

        // The counter chip is only made visible when the client has a counter.
        if (client.hasCounter()) {
            binding.itemPad.firstChip.setText(getString(AppStrings.clientCounter, client.getCounter()).toUpperCase());
            binding.itemPad.firstChip.setVisibility(View.VISIBLE);
        }

        // The empty-list chip and the submit button both open the item picker.
        Runnable toggle = () -> pickItems();

        binding.itemPad.secondChip.setOnClickListener(x -> toggle.run());

        binding.itemPad.submitButton.setOnClickListener(x -> toggle.run());

        // Row events from the adapter go to SaleItemListener, which works through this fragment.
        adapter = new QuantityEditorAdapter(new SaleItemListener(this));

        binding.itemPad.itemList.setAdapter(adapter);

        swipeHelper.attachToRecyclerView(binding.itemPad.itemList);

        // Each observer pushes one LiveData value into the widgets through the helpers below; with
        // the view lifecycle owner they stop when the view is destroyed.
        viewModel.getHighlighted()
                .observe(getViewLifecycleOwner(), highlighted -> finishSale(highlighted));

        viewModel.getLoading()
                .observe(getViewLifecycleOwner(), loading -> setProgressVisible(view, loading));

        viewModel.getItems()
                .observe(getViewLifecycleOwner(), items -> showItems(items));

        viewModel.getAddEnabled()
                .observe(getViewLifecycleOwner(), enabled -> setButtonsEnabled(enabled));

        viewModel.getFeeEnabled()
                .observe(getViewLifecycleOwner(), enabled -> updateDiscountLabel(enabled));

        viewModel.getBraviVexId()
                .observe(getViewLifecycleOwner(), itemCount -> updateQuantity(itemCount));

        viewModel.getError()
                .observe(getViewLifecycleOwner(), itemInfo -> onItemSelected(itemInfo));

        viewModel.getErrorMessage()
                .observe(getViewLifecycleOwner(), message -> showSnackbar(view, message));

        // The watcher is added after the observers are registered.
        binding.formPad.inputText.addTextChangedListener(textWatcher);

        // The title shows the allowed quantity range from the settings.
        binding.formPad.titleText.setText(
                getString(
                        AppStrings.quantityRange,
                        settings.getMinQuantity(),
                        settings.getMaxQuantity()
                )
        );

        // Items are only loaded on a fresh start; on recreation the activity-scoped view model
        // still holds them.
        if (savedInstanceState == null) {
            viewModel.refreshItems();
        }
    }

    /**
     * The list shows when there are items, and the chip that opens the picker shows when the list
     * is empty. For example, 0 items hides the list and shows the chip.
     */
    private void showItems(List<BraviVexViewModel.OrderItem> items) {
        adapter.setItems(items);

        final int count = items.size();

        binding.itemPad.itemList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.itemPad.secondChip.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        updateTotalColor();
    }

    private void setButtonsEnabled(Boolean enabled) {
        binding.itemPad.secondChip.setEnabled(enabled);
        binding.itemPad.submitButton.setEnabled(enabled);
    }

    /**
     * Rebuilds the discount switch. With no positive fee the switch is forced off and disabled.
     * When enabled, the label shows the fee, and if the client's discount changes it, the old
     * amount is shown struck through and dimmed, followed by the new amount in the discounted
     * colour. When disabled, the off label is shown.
     */
    private void updateDiscountLabel(Boolean enabled) {
        if (settings.getFeeAmount().compareTo(BigDecimal.ZERO) <= 0)
        {
            binding.itemPad.toggleSwitch.setChecked(false);
            binding.itemPad.toggleSwitch.setEnabled(false);
            return;
        }

        final Context context = getContext();

        if (enabled && context != null) {
            String label = getString(AppStrings.discountLabel);

            BigDecimal current = settings.getFeeAmount();

            BigDecimal newTotal = viewModel.client.applyDiscount(current);

            // An equal result means no discount applies, so only the single amount is shown.
            if (current.compareTo(newTotal) == 0) {
                binding.itemPad.toggleSwitch.setText(label.concat(" ").concat(ClientData.formatCurrency(newTotal)));
            } else {
                String prevTotal = ClientData.formatCurrency(current);
                String fixedTotal = ClientData.formatCurrency(newTotal);

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                ssb.append(label);
                ssb.append("    ");

                // start marks where the old amount begins, so both spans cover exactly that text.
                int start = ssb.length();

                ssb.append(prevTotal);

                // EXCLUSIVE_EXCLUSIVE keeps the text appended later outside the strike-through.
                ssb.setSpan(new StrikethroughSpan(),  start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.setSpan(
                        new DimmedColorSpan(this, androidx.core.content.ContextCompat.getColor(context, android.R.color.primary_text_light)),
                        start,
                        ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append("    ");

                start = ssb.length();

                ssb.append(fixedTotal);

                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(ColorIds.discountedTotal)), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                binding.itemPad.toggleSwitch.setText(ssb);
            }

            // Keeps the switch in step with the view model, changing it only when the state
            // differs.
            if (!binding.itemPad.toggleSwitch.isChecked()) {
                binding.itemPad.toggleSwitch.setChecked(true);
            }
        } else {
            binding.itemPad.toggleSwitch.setText(AppStrings.discountOffLabel);
            if (binding.itemPad.toggleSwitch.isChecked()) {
                binding.itemPad.toggleSwitch.setChecked(false);
            }
        }
    }

    /**
     * Rewrites the field only when its text differs from the count, and moves the caret to the
     * end. For example, a count of 12 with text "1" sets "12" with the caret at 2, while a count
     * of 5 with text "5" leaves the field alone. Counts of 0 or less become an empty field.
     */
    private void updateQuantity(Integer itemCount) {
        if (binding.formPad.inputText.getText() != null && !itemCount.toString().equals(binding.formPad.inputText.getText().toString())) {
            final String value;

            if (itemCount <= 0) {
                value = "";
            } else {
                value = String.format(Locale.getDefault(), "%d", itemCount);
            }

            binding.formPad.inputText.setText(value);
            binding.formPad.inputText.setSelection(value.length());
        }

        // The error is refreshed even when the text is left alone.
        updateNameError();
    }

    /**
     * Passes the error info on to the activity only when it is non-null and the current count is
     * above zero.
     */
    private void onItemSelected(BraviVexViewModel.ErrorInfo noteInfo) {
        Integer itemCount = viewModel.getBraviVexId().getValue();
        if (noteInfo != null && itemCount != null && itemCount > 0) {
            listener.updateItemQuantity(itemCount, noteInfo);
        }
    }

    /**
     * Null or empty messages are ignored.
     */
    private static void showSnackbar(View view, String message) {
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void addItem(BraviVexViewModel.OrderItem item)
    {
        viewModel.addItem(item);
    }

    /**
     * Skipped when the fragment has no activity; the picked object is cast to OrderItem and added
     * through addItem.
     */
    private void showPicker(List<BraviVexViewModel.Product> items)
    {
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            SelectionDialogs
                    .showItemPicker(activity, items, x -> addItem((BraviVexViewModel.OrderItem) x), null);
        }
    }

    /**
     * The view model supplies the product list through the callback, which then opens the picker.
     */
    private void pickItems()
    {
        viewModel.loadSavedOrders(x -> showPicker(x));
    }

    /**
     * Acts only on true: asks the activity to save, then clears started, which the colour and
     * error helpers read.
     */
    private void finishSale(Boolean highlighted) {
        if (highlighted) {
            listener.onSaveRequested();

            viewModel.setStarted(false);
        }
    }

    /**
     * Makes the progress bar visible at once and fades its alpha from 0 to 1 while loading, or
     * from 1 to 0 otherwise. It also blocks or unblocks input here, in the activity model and in
     * the adapter.
     */
    private void setProgressVisible(View view, Boolean loading) {
        view.clearAnimation();

        final boolean enabled = !loading;

        listener.onLoadingChanged(loading);

        activityModel.inputEnabled.setValue(enabled);

        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        binding.progressBar.setAlpha(loading ? 0f : 1f);
        binding.progressBar.animate().alpha(loading ? 1f : 0f).setDuration(animDuration);

        // Same rule as updateDiscountLabel: without a positive fee the switch stays off and
        // disabled, even when loading ends.
        if (settings.getFeeAmount().compareTo(BigDecimal.ZERO) > 0)
        {
            binding.itemPad.toggleSwitch.setEnabled(enabled);
        }
        else
        {
            binding.itemPad.toggleSwitch.setChecked(false);
            binding.itemPad.toggleSwitch.setEnabled(false);
        }

        binding.formPad.inputText.setEnabled(enabled);
        binding.formPad.button.setEnabled(enabled);

        // The adapter is null after onDestroyView.
        if (adapter != null) {
            adapter.setControlsEnabled(enabled);
        }
    }
}
