/*
 * Lets the user assemble a table order: products come back from a product-picking activity or a
 * quantity dialog, pads are chosen in a bottom sheet, and the product list is shown in a grid
 * whose rows can be swiped left to remove, with undo. All order state lives in a
 * TableOrderViewModel; LiveData observers registered in onCreate drive the UI, and the dialog and
 * sheet listener methods feed user choices back into that model. Sending runs in order: save
 * button, then ConfirmSheet, then onConfirm, then sendPending. While a send is running, the
 * controls, row selection, swiping and leaving the screen are all held back.
 */
package com.telvorio.midas.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.orders.TableOrderViewModel;

import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableIds;

import java.util.Collections;
import java.util.List;

import app.list.adapters.CheckableItemAdapter;
import app.list.adapters.EditableListAdapter;

import app.binding.MainBinding;

import app.product.ChoiceDialog;
import app.product.CloseSheet;
import app.product.ConfirmSheet;
import app.product.LoginViewModel;
import app.product.OrderPadsSheet;
import app.product.QuantityDialogFragment;

import app.order.AppUtils;

import app.payment.Product;

public class Table2Activity extends AppCompatActivity implements
        ChoiceDialog.ChoiceListener, OrderPadsSheet.OnPadsConfirmedListener, ConfirmSheet.ConfirmListener,
        QuantityDialogFragment.OrderListener, CloseSheet.CloseListener {

    /**
     * Obtained through ViewModelProvider, so it outlives configuration changes; besides LiveData
     * it carries the plain fields selectedPosition (-1 means no row is being edited) and edited
     * (set once the user agreed to discard, so the back check is skipped).
     */
    private TableOrderViewModel viewModel;

    private MainBinding binding;

    private ActivityResultLauncher<Object> productLauncher;
    private CheckableItemAdapter productAdapter;

    private final SwipeDeleteCallback swipeCallback = new SwipeDeleteCallback();

    /**
     * Clears the stored error once its snackbar goes away, so a LiveData redelivery after
     * recreation carries an empty string, which showMessage ignores, instead of showing the same
     * message again.
     */
    private final Snackbar.Callback snackbarCallback = new Snackbar.Callback() {

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);
            if(viewModel != null) {
                viewModel.setErrorMessage("");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(TableOrderViewModel.class);
        binding.setViewState(viewModel);

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.negativeButton.setOnClickListener(this::openProducts);
        binding.positiveButton.setOnClickListener(this::showItemPicker);
        binding.neutralButton.setOnClickListener(this::onSaveClick);

        // Row events: deletion only rebinds the row, a long click shows a hint, and a click opens
        // the quantity dialog for editing that product.
        productAdapter = new CheckableItemAdapter(new EditableListAdapter.ItemEventListener() {

            @Override
            public void onItemDeleted(int position) {
                if(productAdapter != null) {
                    productAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemLongClick() {
                viewModel.setErrorMessage(getString(AppStrings.long_click_message));
            }

            @Override
            public void onItemClick(int index, Product product) {
                // Recorded before the dialog opens so that onOrderCreated replaces this row
                // instead of adding a new product.
                viewModel.selectedPosition = index;
                QuantityDialogFragment dialog = QuantityDialogFragment.newInstanceWithComplement(product, product.getComplement());
                // Both cancel and dismiss put the sentinel back to -1, so a later dialog result is
                // treated as a new product rather than an edit of a stale row.
                dialog.onCancel(new DialogInterface() {

                    @Override
                    public void cancel() {
                        viewModel.selectedPosition = -1;
                    }

                    @Override
                    public void dismiss() {
                        viewModel.selectedPosition = -1;
                    }
                });
                dialog.show(getSupportFragmentManager(), dialog.getTag());
                CheckableItemAdapter.suppressClick = false;
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), AppUtils.countColumns(getApplicationContext(), 400f));

        binding.recycler.setLayoutManager(layoutManager);
        // View.setPadding takes raw pixels, not dp.
        binding.recycler.setPadding(8, 0, 8, 0);
        binding.recycler.setAdapter(productAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.recycler);

        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started.
        productLauncher = registerForActivityResult(new PassThroughResultContract(), this::handleProductResult);

        // getSelectedItems feeds updateOrders, which in turn may change getOrders, so a pad change
        // can refresh the grid through two observers.
        viewModel.getOrders().observe(this, this::showItems);
        viewModel.getSelectedItems().observe(this, this::setTableItems);
        viewModel.getErrorMessage().observe(this, this::showMessage);
        viewModel.getPendingCount().observe(this, this::updateAddEnabled);
        viewModel.getCanSend().observe(this, this::showDiscardDialog);
        viewModel.getSendEnabled().observe(this, this::setControlsEnabled);
        viewModel.getSent().observe(this, this::onRefreshToken);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Fora de um envio, pede confirmação antes de sair com itens pendentes
                if(viewModel != null && !viewModel.edited) {
                    Boolean isEnabled = viewModel.getSendEnabled().getValue();
                    if(isEnabled != null && !isEnabled) {
                        viewModel.setErrorMessage(getString(AppStrings.wait_sending_message));
                        return;
                    } else {
                        List<Product> orderList = viewModel.getOrders().getValue();
                        List<Product.ProductItem> itemList = viewModel.getSelectedItems().getValue();
                        if((orderList != null && orderList.size() > 0) || (itemList != null && itemList.size() > 0)) {
                            String message = getString(AppStrings.discard_changes_question);
                            ChoiceDialog dialog = ChoiceDialog.newInstance(message);
                            dialog.show(getSupportFragmentManager(), ChoiceDialog.TAG);
                            return;
                        }
                    }
                }

                // The callback disables itself before dispatching again; otherwise the dispatcher
                // would call this same callback back and the screen could never close.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void openProducts(View v) {
        // The launcher's input type is Object, so it is the PassThroughResultContract cast that
        // requires an Intent here.
        productLauncher.launch(new Intent(this, ProductsActivity.class));
    }

    /**
     * Receives the unboxed sendEnabled value; false during a send locks all three buttons, row
     * selection and swipe-to-delete together.
     */
    private void setControlsEnabled(Boolean isEnabled) {
        binding.positiveButton.setEnabled(isEnabled);
        binding.negativeButton.setEnabled(isEnabled);
        binding.neutralButton.setEnabled(isEnabled);
        productAdapter.setSelectable(isEnabled);
        swipeCallback.setSwipeEnabled(isEnabled);
    }

    private void onRefreshToken(Boolean needsRefresh) {
        if(needsRefresh) {
            Intent intent = MainActivity.createIntent(getApplicationContext(), LoginViewModel.Screen.REFRESH_TOKEN);
            startActivity(intent);
            // Resetting the flag means the last stored value is false, so the login screen is not
            // opened again when the observer is re-attached after recreation.
            viewModel.setSent(false);
        }
    }

    private void showItemPicker(View v) {
        List<Product.ProductItem> itemList = viewModel.getSelectedItems().getValue();
        OrderPadsSheet dialog = OrderPadsSheet.newInstance(itemList == null ? Collections.emptyList() : itemList);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Pads are checked before products: with no pads the pads message shows even if products
     * exist, and only when both lists are non-empty does the confirmation sheet open.
     */
    private void onSaveClick(View v) {
        if(viewModel != null) {
            List<Product.ProductItem> itemList = viewModel.getSelectedItems().getValue();
            List<Product> orderList = viewModel.getOrders().getValue();
            if(itemList != null && itemList.size() > 0) {
                if(orderList != null && orderList.size() > 0) {
                    ConfirmSheet dialog = ConfirmSheet.newInstance();
                    dialog.show(getSupportFragmentManager(), dialog.getTag());
                } else {
                    viewModel.setErrorMessage(getString(AppStrings.no_products_message));
                }
            } else {
                viewModel.setErrorMessage(getString(AppStrings.no_pads_message));
            }
        }
    }

    /**
     * Results other than RESULT_OK, or results without a "product" extra, are dropped without any
     * message.
     */
    private void handleProductResult(ActivityResult result) {
        if(result.getResultCode() == RESULT_OK) {

            Intent intent = result.getData();
            if(intent != null && intent.hasExtra("product")) {

                Product data = intent.getParcelableExtra("product");
                if(data != null) {

                    List<Product.ProductItem> itemList = viewModel.getSelectedItems().getValue();
                    if(itemList != null) {
                        // Each currently selected pad is cloned into the returned product, so the
                        // product gets its own item objects rather than the ones held in the view
                        // model's list.
                        for(Product.ProductItem item : itemList) {
                            data.addProductItem(item.clone());
                        }
                    }

                    productAdapter.addItem(data);
                    // The adapter was changed directly, so the view model has to be told to reread
                    // the order list.
                    viewModel.notifyOrdersChanged();
                }
            }
        }
    }

    private void showItems(List<Product> itemList) {

        if(productAdapter != null) {
            productAdapter.setItems(itemList);
        }

        // Null is treated as empty; e.g. an empty list shows the footer and hides the grid.
        boolean isEmpty = itemList == null || itemList.size() <= 0;
        binding.footer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.recycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void setTableItems(List<Product.ProductItem> itemList) {
        viewModel.updateOrders(itemList);
    }

    private void showMessage(String message) {
        if(message != null && message.length() > 0) {
            Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG)
                .addCallback(snackbarCallback).show();
        }
    }

    /**
     * Only a known count of zero or less clears the busy state; null leaves it as it is.
     */
    private void updateAddEnabled(Integer pendingCount) {
        if(pendingCount != null && pendingCount <= 0) {
            viewModel.setBusy(false);
        }
    }

    /**
     * A true value from getCanSend opens the CloseSheet, whose onClose then resets the view model.
     */
    private void showDiscardDialog(Boolean isEnabled) {
        if(isEnabled) {
            CloseSheet dialog = CloseSheet.newInstance();
            dialog.show(getSupportFragmentManager(), CloseSheet.TAG);
        }
    }

    @Override
    public void onClose() {
        if(viewModel != null) {
            viewModel.reset();
        }
    }

    @Override
    public void onOrderCreated(Product data) {

        if(productAdapter != null) {

            int index = viewModel.selectedPosition;
            // No row was being edited: the product is new and gets clones of the selected pads,
            // the same way handleProductResult does it.
            if(index == -1) {

                List<Product.ProductItem> selectedItems = viewModel.getSelectedItems().getValue();
                if(selectedItems != null && selectedItems.size() > 0) {
                    for(Product.ProductItem item : selectedItems) {
                        data.addProductItem(item.clone());
                    }
                }

                productAdapter.addItem(data);
            } else {
                productAdapter.updateItem(data, index);
                // Cleared after the update so the next dialog result counts as a new product.
                viewModel.selectedPosition = -1;
            }
        }
    }

    @Override
    public void onPrimaryAction() {
        viewModel.edited = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onPadsConfirmed(List<Product.ProductItem> items) {
        viewModel.setSelectedItems(items);
    }

    @Override
    public void onConfirm() {
        if(viewModel != null) {
            viewModel.sendPending();
        }
    }

    @Override
    protected void onDestroy() {

        // Unregisters the launcher and drops the listeners and observers before the binding and
        // adapter are nulled; callbacks that still arrive find null and skip their work through
        // the null checks above.
        productLauncher.unregister();

        binding.negativeButton.setOnClickListener(null);
        binding.positiveButton.setOnClickListener(null);
        binding.neutralButton.setOnClickListener(null);

        viewModel.getSendEnabled().removeObservers(this);
        viewModel.getSelectedItems().removeObservers(this);
        viewModel.getOrders().removeObservers(this);
        viewModel.getErrorMessage().removeObservers(this);
        viewModel.getSent().removeObservers(this);

        binding = null;

        productAdapter = null;

        super.onDestroy();
    }

    /**
     * Swipe-left handling for grid rows: it removes the product with an undo snackbar, and it
     * draws a coloured background with a delete icon underneath the row as it slides.
     */
    public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

        private boolean swipeEnabled = true;
        private boolean initialized = false;

        private Drawable deleteIcon;
        private ColorDrawable background;

        private int iconMargin;

        private SwipeDeleteCallback() {
            // No drag directions, and only a left swipe is recognised.
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            // While disabled the item stays in the adapter, and its row is bound again so it comes
            // back into view.
            if(!swipeEnabled) {
                productAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                return;
            }

            // The position is taken before removal so that undo can put the product back at the
            // same index.
            int position = viewHolder.getAdapterPosition();
            Product data = productAdapter.removeItemAt(position);

            // Every change made on the adapter is followed by notifyOrdersChanged so the view
            // model stays in step with what is on screen.
            viewModel.notifyOrdersChanged();

            if(data != null) {
                Snackbar.make(binding.getRoot(), data.getName().concat(" removido"), Snackbar.LENGTH_LONG)
                        .setAction(getString(AppStrings.undo), v -> restoreItem(data, position, v)).show();
            }
        }

        private void restoreItem(Product data, int position, View view) {
            // Puts the removed product back at its old index, which is only as accurate as the
            // list is unchanged since the swipe.
            productAdapter.insertItem(data, position);
            viewModel.notifyOrdersChanged();
        }

        public void setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            View itemView = viewHolder.itemView;

            // Set up lazily on the first draw because it needs a context and a laid-out item
            // height; the margin is then reused for every row, e.g. height 96 and icon 24 give (96
            // - 24) / 2 = 36.
            if(!initialized) {

                deleteIcon = ContextCompat.getDrawable(recyclerView.getContext(), DrawableIds.ic_delete);

                if(deleteIcon != null) {
                    deleteIcon.setTint(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white));
                }

                background = new ColorDrawable(ContextCompat.getColor(recyclerView.getContext(), ColorIds.swipe_delete_background));

                iconMargin = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;

                initialized = true;
            }

            // The icon is centred vertically and placed one margin in from the right edge; with
            // right 1080, margin 36 and width 24, iconLeft is 1080 - 36 - 24 = 1020.
            int iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
            int iconLeft = itemView.getRight() - iconMargin - deleteIcon.getIntrinsicWidth();
            int iconRight = iconLeft + deleteIcon.getIntrinsicWidth();

            // Limits the translation so a row cannot move past the icon's left edge; the limited dX
            // is what the default drawing below applies.
            if(viewHolder.getItemViewType() == 0) {
                dX = Math.max(dX, -iconLeft);
            }

            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // The background covers only the strip the row has uncovered, from right + dX to the
            // right edge, and it is painted before super applies the translation, so it sits under
            // the row.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);

            deleteIcon.draw(c);

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Works like StartActivityForResult but takes an Object input, which must be an Intent or
     * createIntent fails with a ClassCastException.
     */
    private static class PassThroughResultContract extends ActivityResultContract<Object, ActivityResult> {

        @Override
        public Intent createIntent(Context context, Object o) {
            Intent intent = (Intent) o;
            return passThrough(context, intent);
        }

        public Intent passThrough(Context context, Intent intent) {
            return intent;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            // Returns the result code and the data unchanged so that handleProductResult can check
            // both.
            return new ActivityResult(resultCode, intent);
        }
    }
}
