/*
 * Keeps the order list for one table: the CompositeItems shown by an ExpandableOrderAdapter, a
 * running total and locked copies of removed items. The host activity implements OrderCallbacks
 * and drives the list through addItem, replaceItem, setItems and setTotal. In return it receives
 * totals, errors, progress, requests to open item editors and network requests to run. Adding an
 * item can turn it into a combo: its components are read from local SQLite tables, and the parent
 * and children are tagged with a shared separator char. printCheckout posts the order; the reply
 * becomes price lines for PurchaseViewModel or an error shown by the host.
 */
package app.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.MainActivity;
import com.telvorio.midas.activities.ProductComplementActivity;
import com.telvorio.midas.activities.ProductFlavorActivity;
import com.telvorio.midas.activities.TableActivity;

import app.resource.ids.AppStrings;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import app.list.adapters.ExpandableOrderAdapter;

import app.database.ProductDao;
import app.database.CombosTable;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.OrderUtils;
import app.order.PurchaseViewModel;
import app.order.ResponseParser;

import app.payment.CompositeItem;
import app.payment.OrderPayload;
import app.payment.PosSettings;
import app.payment.PriceBreakdown;
import app.payment.PriceItem;
import app.payment.Product2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableOrderFragment extends Fragment {

    /**
     * Scoped to the activity and fetched in onViewCreated; it receives the confirmed purchase
     * parsed from the checkout reply.
     */
    private PurchaseViewModel viewModel;

    /**
     * Sum of OrderUtils.getItemPrice over items. add, replace and remove adjust it by each item's
     * price; setTotal overwrites it; setItems leaves it as it is.
     */
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * Created once in onCreate and read for the combo flag, the ordering flag and item prices.
     */
    private PosSettings session = null;

    private TextView emptyView = null;

    private RecyclerView recyclerView = null;

    private ExpandableOrderAdapter adapter = null;

    /**
     * Because the instance is retained, this list outlives view recreation; setItems replaces it
     * as a whole.
     */
    private ArrayList items = new ArrayList();

    /**
     * Locked copies of removed items whose level is above 0. Nothing in this class empties it; it
     * is exposed through getRemovedItems.
     */
    private final ArrayList removedItems = new ArrayList();

    private OrderCallbacks listener;

    /**
     * Kind 1 marks the table as free and walks the items array. An element that has key "0"
     * supplies nfceId and ends the loop, so later elements are skipped. Discount and fee keep the
     * first nonzero value; ambiente and estabelecimento come from the last element read; the
     * message is the first one that is neither empty nor "{}". Every other element becomes a
     * PriceBreakdown rounded to 2 places with HALF_EVEN, so "1.005" gives 1.00 and "1.015" gives
     * 1.02.
     */
    private void handleCheckoutResponse(boolean isRemotePrint, int orderId, JSONObject response) {
        String nfceId = null;
        try {
            OrderPayload orderPayload = ResponseParser.parseResponse(response);

            if (orderPayload.getKind() == 1) {
                TableActivity.tableFree = true;

                JSONArray array = orderPayload.getItems();
                if (array != null) {
                    BigDecimal discount = BigDecimal.ZERO;
                    BigDecimal fee = BigDecimal.ZERO;
                    String storeId = "";
                    String fiscalRoute = "";
                    String message = null;
                    ArrayList priceItemList = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject.has("0")) {
                            nfceId = jsonObject.getString("0");
                            break;
                        }

                        if (discount.compareTo(BigDecimal.ZERO) == 0) {
                            discount = new BigDecimal(jsonObject.optString("desconto", "0")).
                                    setScale(2, RoundingMode.HALF_EVEN);
                        }

                        if (fee.compareTo(BigDecimal.ZERO) == 0) {
                            fee = new BigDecimal(jsonObject.optString("servico", "0")).
                                    setScale(2, RoundingMode.HALF_EVEN);
                        }

                        fiscalRoute = jsonObject.optString("ambiente", "");
                        storeId = jsonObject.optString("estabelecimento", "");
                        if (message == null) {
                            message = jsonObject.optString("mensagem", "");
                            if (message.isEmpty() || message.equals("{}"))
                                message = null;
                        }

                        priceItemList.add(new PriceBreakdown(jsonObject.optString("descricao", "Desconhecido")
                                , new BigDecimal(jsonObject.getString("quantidade")).setScale(2, RoundingMode.HALF_EVEN)
                                , new BigDecimal(jsonObject.getString("unitario")).setScale(2, RoundingMode.HALF_EVEN)
                                , new BigDecimal(jsonObject.getString("total")).setScale(2, RoundingMode.HALF_EVEN)));
                    }

                    // A remote print only frees the table; the view model hears about the purchase
                    // only for a local print.
                    if (!isRemotePrint)
                        viewModel.onPurchaseConfirmed(storeId, fiscalRoute, orderId, priceItemList, discount, fee, message);
                }
            } else if (orderPayload.getCount() == 2) {
                // Count 2 opens the login screen in REFRESH_TOKEN mode; any other reply throws its
                // Conteudo text so the catch below shows it.
                redirectToLogin(0);
            } else
                throw new Exception(orderPayload.getObject().getString("Conteudo"));
        } catch (Exception e) {
            // Any failure, whether a missing field, a bad number or a server message, is shown
            // with the "CHK" code and stays until dismissed.
            if (listener != null) {
                listener.showError(AppUtils.buildErrorMessage(getContext(), e, "CHK"),
                        Snackbar.LENGTH_INDEFINITE);
            }
        } finally {
            // Runs on success and on failure alike, passing nfceId (null when none was found) with
            // 0, in contrast to the -1 used for network errors.
            if (listener != null) {
                listener.showProgress(nfceId, 0);
            }
        }
    }

    /**
     * A transport failure passes a null message with -1 to showProgress, then shows an error that
     * stays until dismissed.
     */
    private void handleCheckoutError(VolleyError error) {
        if (listener != null) {
            listener.showProgress(null, -1);
            listener.showError(AppUtils.buildErrorMessage(getContext(), error, "CHK"),
                    Snackbar.LENGTH_INDEFINITE);
        }
    }

    private void onRemoveConfirmed(int position, DialogInterface dlg, int btnIndex) {
        removeItem(position);
    }

    private static void onDialogCancelled(DialogInterface dlg, int btnIndex) {
    }

    /**
     * The choice is matched by label text rather than by index, because showItemOptions builds a
     * different label list for each item. Delete asks for confirmation before removeItem runs.
     */
    private void onItemActionSelected(final ArrayList actionLabels, final String strAddRemove,
                                      final CompositeItem item, final int position, final String strAddComplements,
                                      final String strDelete, DialogInterface dialog, int which) {
        String actionLabel = (String) actionLabels.get(which);
        if (actionLabel.equals(strAddRemove)) {
            listener.openItemActivity(item, position, -1, ProductComplementActivity.class);
        } else if (actionLabel.equals(strAddComplements)) {
            listener.openItemActivity(item, position, -1, ProductFlavorActivity.class);
        } else if (actionLabel.equals(strDelete)) {
            final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(AppStrings.remove_item_title);
            dialogBuilder.setMessage(item.getDescription());
            dialogBuilder.setPositiveButton(AppStrings.confirm, (okDlg, okBtn) -> onRemoveConfirmed(position, okDlg, okBtn))
                    .setNegativeButton(AppStrings.cancel, (cancelDlg, cancelBtn) -> onDialogCancelled(cancelDlg, cancelBtn))
                    .show();
        }
    }

    /**
     * Must follow every change to the size of items so that the list and the empty text never show
     * together.
     */
    private void updateEmptyView() {
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public TableOrderFragment() {
    }

    public static TableOrderFragment newInstance(int tableNumber) {
        TableOrderFragment fragment = new TableOrderFragment();
        Bundle args = new Bundle();
        args.putInt("tableNumber", tableNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new manager is set only when the current flags disagree with the setting, and reverse
     * layout and stack-from-end always change together. For example, setting true with a normal
     * manager gives a reversed one, while a setting that already matches returns without touching
     * the view. The cast relies on the LinearLayoutManager set in onCreateView.
     */
    private static void configureLayoutManager(Activity activity,
                                               RecyclerView recyclerView,
                                               ExpandableOrderAdapter adapter,
                                               boolean changeOrderOfAddedProducts) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The current flags are those of the manager the recycler holds now.
        final LinearLayoutManager current = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (!changeOrderOfAddedProducts && current.getReverseLayout() && current.getStackFromEnd()) {
            layoutManager.setReverseLayout(false);
            layoutManager.setStackFromEnd(false);
        } else if (changeOrderOfAddedProducts && !current.getReverseLayout() && !current.getStackFromEnd()) {
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);
        } else {
            return;
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Read-only combo parts (separator above 0) only show a locked message. Add/remove appears
     * only for non-combo items, flavors only for non-combo items of type 5, and delete only for
     * items that are not read-only. So an editable combo part offers just delete, and a read-only
     * plain item offers add/remove only.
     */
    private void showItemOptions(final CompositeItem item, final int position) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (item.getSeparator() > 0 && item.isReadOnly()) {
            AppUtils.showMessageDialog(getContext(), AppStrings.combo_item_locked);
            return;
        }

        final ArrayList actionLabels = new ArrayList();
        final String strAddRemove = getString(AppStrings.action_add_remove);
        final String strAddComplements = getString(AppStrings.action_flavors);
        final String strDelete = getString(AppStrings.action_delete);
        if (item.getSeparator() == 0)
            actionLabels.add(strAddRemove);

        if (item.getType() == 5 && item.getSeparator() == 0)
            actionLabels.add(strAddComplements);

        if (!item.isReadOnly())
            actionLabels.add(strDelete);

        final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(OrderUtils.truncate(item.getDescription()));
        dialogBuilder.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, actionLabels),
                (dlg, btnPos) -> onItemActionSelected(actionLabels, strAddRemove, item, position, strAddComplements, strDelete, dlg, btnPos));
        dialogBuilder.create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host contract is enforced on attach, failing with a message that names the
            // required interface.
            listener = (OrderCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement OnProductOrderedListInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps items, total and removedItems across configuration changes;
        // onCreate is not called again then, so session is built once.
        setRetainInstance(true);

        session = new PosSettings(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_table_order, container, false);
        emptyView = root.findViewById(ViewIds.empty_view);
        recyclerView = root.findViewById(ViewIds.recycler_view);
        recyclerView.setHasFixedSize(true);
        // This default manager may be swapped in onStart to match the ordering setting.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ExpandableOrderAdapter(getContext());
        adapter.setListener(new ExpandableOrderAdapter.OrderActionListener() {
            @Override
            public void onItemLongClick(CompositeItem item, int position) {
                showItemOptions(item, position);
            }

            @Override
            public void onActionClick(CompositeItem item, int action, int operation) {
                listener.openItemActivity(item, action, operation, ProductComplementActivity.class);
            }
        });
        recyclerView.setAdapter(adapter);

        // A recreated view receives the retained list again, because the new adapter starts empty.
        if (savedInstanceState != null)
            adapter.setItems(items);

        return root;
    }

    @Override
    public void onDestroyView() {
        // The adapter is released with the view; addItem, replaceItem, setItems and removeItem use
        // it, so they need a live view.
        if (adapter != null) {
            adapter.setListener(null);
            adapter = null;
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

        if (adapter != null) {
            // The ordering preference is applied on each start, so a change made while the screen
            // was stopped shows up. The list then scrolls to the end where the newest items sit.
            configureLayoutManager(getActivity(), recyclerView, adapter, session.isToChangeOrderedProductsOrder());

            adapter.setItems(items);

            if (session.isToChangeOrderedProductsOrder())
                recyclerView.scrollToPosition(0);
            else
                recyclerView.scrollToPosition(items.size());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is shared with the activity, so this needs an attached fragment.
        this.viewModel = new ViewModelProvider(requireActivity()).get(PurchaseViewModel.class);
    }

    /**
     * Gives the parent a separator one char past the current combo id in items. Each component
     * found in the product table becomes a hidden child that copies the parent's sequence, date,
     * notes, times and combo quantity, and gets a random UUID; components that are not found are
     * skipped. The parent's price becomes the sum of the children's shares, so shares of 5.00 and
     * 3.50 give 8.50.
     */
    public void addComplements(CompositeItem item, ArrayList productComplements) {
        OrderUtils.distribute(item);

        ArrayList priceItemList = new ArrayList();
        SQLiteDatabase db = new ProductDao(getActivity()).getReadableDatabase();
        char separator = AppUtils.nextChar(OrderUtils.getComboId(items));
        item.setSeparator(separator);
        BigDecimal totalItem = BigDecimal.ZERO;
        for (Product2 productComplement : (ArrayList<Product2>) productComplements) {
            PriceItem priceItem = ProductDao.findById(db, String.valueOf(productComplement.getId()), false, false);
            if (priceItem != null) {
                CompositeItem child = new CompositeItem(priceItem.getNumber(), priceItem.getName(),
                        priceItem.getQuantity(), priceItem.getCode(),
                        priceItem.getPrice(), priceItem.getPriceType(),
                        priceItem.getProportionType(), productComplement.getDiscount(),
                        productComplement.isCombo(), priceItem.getOrder(), item.getSequence(),
                        item.getDate(), AppUtils.getDeviceId(getContext(), true), item.getNotes(),
                        productComplement.getId(), separator, item.getUpdatedTime(), item.getComboQuantity(),
                        productComplement.isCustomPrice(), UUID.randomUUID().toString());
                child.setHidden(true);
                child.setDescription(item.getDescription());
                priceItemList.add(child);
                totalItem = totalItem.add(child.computeChildrenShare());
            }
        }
        // Closed once after the loop, because every lookup reuses the same handle.
        db.close();

        item.setChildren(priceItemList);
        item.setPrice(totalItem);
    }

    /**
     * Level orders the entries. A plain item gets max+1, and the children of a prebuilt combo get
     * consecutive levels after the max while the parent's level is left as it is. For example,
     * with a max of 4 and two children, the children get 5 and 6. When combos are enabled, an item
     * without children is looked up for components first. If none are found, or none exist in the
     * product table, it stays plain.
     */
    public void addItem(CompositeItem item) {
        int level = getMaxOrderSequence();

        if (session.isComboEnabled()) {
            if (item.getChildren().size() == 0) {
                // Verifica por complementos
                CombosTable combosTable = new CombosTable(getActivity());
                SQLiteDatabase db = combosTable.getReadableDatabase();
                ArrayList productComplements = CombosTable.getComponents(db, String.valueOf(item.getProductId()));
                db.close();

                if (!productComplements.isEmpty()) {
                    addComplements(item, productComplements);
                }
            } else {
                char separator = AppUtils.nextChar(OrderUtils.getComboId(items));
                item.setSeparator(separator);

                for (Iterator<CompositeItem> iterator = item.getChildren().iterator(); iterator.hasNext(); ) {
                    CompositeItem child = iterator.next();
                    child.setSeparator(separator);
                    child.setHidden(true);

                    level++;
                    child.setLevel(level);
                }

                OrderUtils.distribute(item);
            }
        }

        if (item.getChildren().size() == 0)
            item.setLevel(level + 1);

        items.add(item);
        adapter.setItems(items);
        updateEmptyView();

        // The price is added only after the item joins the list, and the host then gets the new
        // count and total.
        total = total.add(OrderUtils.getItemPrice(session, item, true));
        listener.updateTotals(items.size(), total);

        // Rola o recycler view até o último produto adicionado
        if (session.isToChangeOrderedProductsOrder())
            recyclerView.scrollToPosition(0);
        else
            recyclerView.scrollToPosition(items.size() - 1);
    }

    /**
     * Sends orderId, isRemotePrint and the token as form parameters, with no extra headers. The
     * request times out after 12 s, is retried once with backoff 1, skips the cache and is tagged
     * with TableActivity.class so that Volley can cancel it by tag. The host runs it through
     * startRequest with touches disabled and a progress bar that cannot be cancelled.
     */
    public void printCheckout(final int orderId, final boolean isRemotePrint) {
        String url;
        // This local instance shadows the field and reads the current base URL and token for this
        // request.
        final PosSettings session = new PosSettings(getContext());

        url = session.getBaseUrl();

        final JsonVolleyRequest request = new JsonVolleyRequest(JsonVolleyRequest.Method.POST,
                url + "table/printCheckout"
                , null
                , response -> {
            handleCheckoutResponse(isRemotePrint, orderId, (JSONObject) response);
        }
                , error -> {
            handleCheckoutError(error);
        }) {
            @Override
            public Map getHeaders() {
                return new HashMap();
            }

            @Override
            protected Map getParams() {
                Map params = new HashMap(3);
                params.put("orderId", String.valueOf(orderId));
                params.put("isRemotePrint", String.valueOf(isRemotePrint));
                params.put("token", session.getToken());
                return params;
            }
        };

        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(12000
                , 1
                , 1f));
        request.setTag(TableActivity.class);
        request.setShouldCache(false);

        listener.startRequest(request, true, false);
    }

    public ArrayList getRemovedItems() {
        return removedItems;
    }

    /**
     * Plain items count their own level and combos count only their children's levels, so an empty
     * list gives 0.
     */
    public int getMaxOrderSequence() {
        int maxLevel = 0;
        for (CompositeItem item : (ArrayList<CompositeItem>) items) {
            if (item.getChildren().size() == 0) {
                if (item.getLevel() > maxLevel)
                    maxLevel = item.getLevel();
            } else {
                for (CompositeItem child : (ArrayList<CompositeItem>) item.getChildren()) {
                    if (child.getLevel() > maxLevel)
                        maxLevel = child.getLevel();
                }
            }
        }
        return maxLevel;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * The total shifts by the price difference: a total of 20 with an old price of 5 and a new
     * price of 7 becomes 22.
     */
    public void replaceItem(int position, CompositeItem item) {
        CompositeItem old = (CompositeItem) items.get(position);
        items.set(position, item);
        total = total.subtract(OrderUtils.getItemPrice(session, old, true));
        total = total.add(OrderUtils.getItemPrice(session, item, true));
        adapter.setItems(items);
        listener.updateTotals(items.size(), total);
    }

    /**
     * The total field is reported as it stands, so setTotal has to carry the value that matches
     * the new list.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        adapter.setItems(items);
        listener.updateTotals(this.items.size(), total);
    }

    public void setTotal(BigDecimal value) {
        total = value;
    }

    public void redirectToLogin(int value) {
        startActivity(MainActivity.createIntent(getContext(), LoginViewModel.Screen.REFRESH_TOKEN));
    }

    /**
     * Removing a combo part removes every item that shares its separator. The loop runs backwards
     * so that the remaining indexes stay valid, and the adapter is updated at the same index. Only
     * items with a level above 0 are kept as locked copies, and each removed price is taken off
     * total.
     */
    private void removeItem(int position) {
        CompositeItem item = (CompositeItem) items.get(position);
        if (item.getSeparator() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                CompositeItem aux = (CompositeItem) items.get(i);
                if (aux.getSeparator() == item.getSeparator()) {
                    if (aux.getLevel() > 0) {
                        CompositeItem clone = CompositeItem.copy(aux);
                        clone.setLocked(true);
                        removedItems.add(clone);
                    }
                    items.remove(i);
                    adapter.removeItem(i);

                    total = total.subtract(OrderUtils.getItemPrice(session, aux, true));
                }
            }
        } else {
            if (item.getLevel() > 0) {
                CompositeItem clone = CompositeItem.copy(item);
                clone.setLocked(true);
                removedItems.add(clone);
            }
            items.remove(position);
            adapter.removeItem(position);

            total = total.subtract(OrderUtils.getItemPrice(session, item, true));
        }

        updateEmptyView();
        listener.updateTotals(items.size(), total);
    }

    public interface OrderCallbacks {
        /**
         * count receives items.size().
         */
        void updateTotals(float count, BigDecimal total);

        void showError(String msg, int timeout);

        /**
         * Both checkout handlers call this: 0 after a parsed reply, and a null message with -1
         * after a network error.
         */
        void showProgress(String progressMessage, int timeout);

        void startRequest(JsonVolleyRequest request, boolean disableTouches, boolean progressBarIsCancelable);

        /**
         * target is the activity class to open. order is -1 from the options menu and carries the
         * adapter's operation when an action is clicked.
         */
        void openItemActivity(CompositeItem item, int itemPosition, int order, Object target);
    }

}
