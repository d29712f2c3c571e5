/*
 * Keeps a table-ordering screen's state in LiveData: the orders, the selected split items (each
 * tied to a table number), busy and sent flags, a count of requests in flight and the last error
 * text. sendPending clones each matching order once per selected item and gives each clone that
 * table's share of quantity and total. It then posts the clones through sendItems, one request per
 * item. The Volley callbacks go to handleSendResponse or onSendError, which set item statuses
 * through setItemStatus and lower the pending count. Posting orders recomputes canSend, and
 * changes to busy or pendingCount recompute sendEnabled.
 */
package app.orders;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import app.order.JsonVolleyRequest;
import app.order.OrderUtils;
import app.order.ResponseParser;
import app.payment.OrderPayload;
import app.payment.PosSettings;
import app.payment.Product;
import app.resource.ids.AppStrings;

import com.android.volley.VolleyError;
import com.telvorio.midas.activities.TableActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TableOrderViewModel extends AndroidViewModel {
    public int selectedPosition = -1;
    public boolean edited = false;

    private final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> sent = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> pendingCount = new MutableLiveData<>(0);
    /**
     * Recomputed only when orders changes, and it reads selectedItems as it is at that moment.
     */
    private final MediatorLiveData<Boolean> canSend = new MediatorLiveData<>(false);
    /**
     * Mirrors whichever source changed last: a busy change sets it to !busy and a pendingCount
     * change sets it to count <= 0, so each can overwrite the other's result.
     */
    private final MediatorLiveData<Boolean> sendEnabled = new MediatorLiveData<>(true);

    private final MutableLiveData<String> errorMessage = new MutableLiveData<>("");

    private final MutableLiveData<List<Product.ProductItem>> selectedItems = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<Product>> orders = new MutableLiveData<>(new ArrayList<>());

    // keeps the message id of failed sends so a retry reuses it; synchronized, as the statuses are
    // also set while a request builds its body on the network thread
    private final Map<String, String> messageIds = Collections.synchronizedMap(new HashMap<>());


    public TableOrderViewModel(Application app) {
        super(app);

        // Both handlers post their values, so what observers see can lag one main-loop turn behind
        // busy or pendingCount.
        sendEnabled.addSource(busy, this::onBusyChanged);
        sendEnabled.addSource(pendingCount, this::onPendingChanged);

        canSend.addSource(orders, this::updateCanSend);
    }

    private void onBusyChanged(Boolean b) {
        sendEnabled.postValue(!b);
    }

    private void onPendingChanged(Integer count) {
        sendEnabled.postValue(count <= 0);
    }

    /**
     * Starts from whether both orders and selected items are non-empty. It then turns false if any
     * selected split item in any order has a status other than SENT.
     */
    private void updateCanSend(List<Product> list) {
        boolean value = (list.size() > 0 && selectedItems.getValue() != null && selectedItems.getValue().size() > 0);

        for (Product product : list)
            for (Product.ProductItem item : product.getSplitItems())
                if (item.isSelected())
                    if (item.getStatus() != Product.ProductItem.SendStatus.SENT || item.getStatus()
                            == Product.ProductItem.SendStatus.FAILED) {
                        value = false;
                        // break leaves only the split-item loop. The remaining products are still
                        // scanned, but value cannot become true again.
                        break;
                    }

        canSend.postValue(value);
    }

    public LiveData<Boolean> getSendEnabled() {
        return sendEnabled;
    }

    public LiveData<Boolean> getCanSend() {
        return canSend;
    }

    public LiveData<Boolean> getSent() {
        return sent;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<List<Product.ProductItem>> getSelectedItems() {
        return selectedItems;
    }

    public MutableLiveData<List<Product>> getOrders() {
        return orders;
    }

    public LiveData<Integer> getPendingCount() {
        return pendingCount;
    }

    public void setBusy(boolean b) {
        busy.setValue(b);
    }

    public void setSent(boolean s) {
        sent.setValue(s);
    }

    public void setErrorMessage(String message) {
        errorMessage.setValue(message);
    }

    /**
     * Re-posts the same list instance so observers, including updateCanSend, run again after items
     * were changed in place.
     */
    public void notifyOrdersChanged() {
        orders.postValue(orders.getValue());
    }

    public void setSelectedItems(List<Product.ProductItem> list) {
        selectedItems.setValue(list);
    }

    /**
     * Every LiveData value is posted, not set, so these changes reach observers later on the main
     * thread, while messageIds is cleared at once.
     */
    public void reset() {
        orders.postValue(new ArrayList<>());
        selectedItems.postValue(new ArrayList<>());
        errorMessage.postValue("");
        busy.postValue(false);
        sent.postValue(false);
        pendingCount.postValue(0);
        messageIds.clear();
    }

    /**
     * Brings each order's items in line with list and then sorts them by table number. With no
     * orders list, nothing changes.
     */
    public void updateOrders(List<Product.ProductItem> list) {
        List<Product> orderList = orders.getValue();

        if (orderList == null)
            return;

        List<Product.ProductItem> nonSelected = new ArrayList<>();
        List<Product.ProductItem> selected = new ArrayList<>();

        // Items to drop are gathered across all orders first and removed in a second pass, so no
        // order's item list is changed while it is being iterated.
        for (Product order : orderList)
            for (Product.ProductItem item : order.getItems())
                if (!list.contains(item))
                    nonSelected.add(item);
        for (Product order : orderList)
            order.removeItems(nonSelected);

        // Only the first order decides which items are new. An item it already holds is added to
        // no order.
        if (orderList.iterator().hasNext()) {
            Product order = orderList.iterator().next();
            for (Product.ProductItem item : list) {
                boolean found = false;
                for (Product.ProductItem s : order.getItems()) {
                    if (s.equals(item)) {
                        found = true;
                        break;
                    }
                }
                if (!found)
                    selected.add(item);
            }
        }

        for (Product order : orderList) {
            order.addItems(selected);

            // Both branches sort ascending by table number. Comparator.comparingInt needs API 24,
            // so older devices use compareItems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Collections.sort(order.getItems(), Comparator.comparingInt(Product.ProductItem::getTableNumber));
            else
                Collections.sort(order.getItems(), TableOrderViewModel::compareItems);
        }

        orders.postValue(orderList);
    }

    /**
     * Does nothing while busy is true; otherwise it posts busy as true. A missing selection or
     * order list only sets errorMessage. Otherwise each selected item gets its own set of clones
     * and its own request.
     */
    public void sendPending() {
        if (busy.getValue() != null && busy.getValue())
            return;

        busy.postValue(true);

        List<Product.ProductItem> selectedProductItems = selectedItems.getValue();
        List<Product> orderList = orders.getValue();
        if (selectedProductItems == null || selectedProductItems.isEmpty()) {
            errorMessage.setValue(getApplication().getString(AppStrings.no_selected_items));
            return;
        }
        if (orderList == null || orderList.isEmpty()) {
            errorMessage.setValue(getApplication().getString(AppStrings.no_orders));
            return;
        }

        for (int i = 0; i < selectedProductItems.size(); i++) {
            Product.ProductItem selectedProductItem = selectedProductItems.get(i);

            List<Product> splitOrders = new ArrayList<>();

            for (Product order : orderList) {
                Product.ProductItem item = order.findItem(selectedProductItem.getTableNumber());
                // Only orders holding a selected item at this table number whose status is not
                // SENT are cloned, so items already SENT are not sent again.
                if (item != null && item.isSelected() && item.getStatus() != Product.ProductItem.SendStatus.SENT) {
                    Product splitOrder = order.clone();
                    // A key of order id and table number, for example "12-3", finds the message id
                    // kept from a failed send. Without one, a fresh random UUID is used.
                    String msgExists = messageIds.get(splitOrder.getId() + "-" + selectedProductItem.getTableNumber());
                    if (msgExists == null)
                        msgExists = UUID.randomUUID().toString();

                    splitOrder.setMessageId(msgExists);

                    // Each split item gets quantity divided by the number of split items, kept to
                    // 3 decimals with HALF_EVEN. A quantity of 2 over 3 split items gives 0.667,
                    // and the total is that share times the unit price.
                    BigDecimal divisor = BigDecimal.valueOf(
                            splitOrder.getQuantity()).divide(BigDecimal.valueOf(splitOrder.getSplitItems().size()),
                            3,
                            RoundingMode.HALF_EVEN);
                    BigDecimal totalClientShare = divisor.multiply(splitOrder.getUnitPrice());

                    // the last item takes the rounding remainder
                    if (splitOrder.getLastItem() != null && splitOrder.getLastItem().getTableNumber() == selectedProductItem.getTableNumber()) {
                        // Continuing the example, 0.667 × 3 = 2.001, which is not 2. So the last
                        // table's share becomes 0.667 + (2 − 2.001) = 0.666 and its total is
                        // recomputed. compareTo ignores scale, so 2.000 would count as equal to 2.
                        BigDecimal testClientDivisor = divisor.multiply(BigDecimal.valueOf(
                                splitOrder.getSplitItems().size()));
                        if (testClientDivisor.compareTo(BigDecimal.valueOf(splitOrder.getQuantity())) != 0) {
                            divisor = divisor.add(BigDecimal.valueOf(splitOrder.getQuantity()).subtract(
                                    testClientDivisor));
                            totalClientShare = divisor.multiply(splitOrder.getUnitPrice());
                        }
                    }

                    // The share is stored back as a float, so the clone's quantity only
                    // approximates the 3-decimal value, while the total is set from the
                    // BigDecimal.
                    splitOrder.setQuantity(divisor.floatValue());
                    splitOrder.setTotal(totalClientShare);

                    splitOrders.add(splitOrder);
                }
            }

            // Called even when no order matched; sendItems then returns before touching
            // pendingCount.
            sendItems(selectedProductItem, splitOrders);
        }
    }

    private static int compareItems(Product.ProductItem op1, Product.ProductItem op2)
    {
        return Integer.compare(op1.getTableNumber(), op2.getTableNumber());
    }

    /**
     * Posts one form request carrying the clones for the selected item's table. The request counts
     * in pendingCount until a response or error arrives; an empty list sends nothing.
     */
    private void sendItems(Product.ProductItem selectedProductItem, List<Product> order) {

        if(order.isEmpty())
            return;

        incrementPending();
        Context application = getApplication().getApplicationContext();
        final PosSettings settings = new PosSettings(application);


        JsonVolleyRequest request = new JsonVolleyRequest(JsonVolleyRequest.Method.POST,
                settings.getBaseUrl() + "table/sendOrder",
                null,
        response -> {
                handleSendResponse(selectedProductItem, order, application, (JSONObject) response);
        },
        (VolleyError error) -> {
            onSendError(selectedProductItem, order, application, error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                return header;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so SENDING is set at that
                // moment and not when sendItems returns.
                Map<String, String> params = new HashMap<>();

                try {

                    params.put("spot", "B");
                    params.put("tableNumber", String.valueOf(selectedProductItem.getTableNumber()));
                    params.put("tableInfo", selectedProductItem.getTableInfo());
                    params.put("peopleOnTheTable", String.valueOf(selectedProductItem.getPeopleCount()));

                    String jsonText = OrderUtils.toJsonString(new ArrayList<>(order));
                    params.put("order", jsonText);
                    setItemStatus(
                            selectedProductItem.getTableNumber(),
                            order,
                            Product.ProductItem.SendStatus.SENDING);
                } catch (JSONException e) {
                    // A serialization failure marks the table's items FAILED, which also stores
                    // their message ids, and posts the message. The params are still returned,
                    // without an order field.
                    setItemStatus(
                            selectedProductItem.getTableNumber(),
                            order,
                            Product.ProductItem.SendStatus.FAILED);
                    errorMessage.postValue(e.getMessage());
                }
                params.put("token", settings.getToken());

                return params;
            }
        };

        // A 3000 ms timeout with no retries, so a timeout goes straight to onSendError. A later
        // sendPending then reuses the stored message id.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0F));
        // The tag lets Volley's cancelAll with TableActivity.class drop these requests.
        request.setTag(TableActivity.class);
        request.setShouldCache(false);
        JsonVolleyRequest.send(application, this, request);
    }

    /**
     * Uses setValue, so it must run on the main thread; a null count is treated as 0.
     */
    private void incrementPending() {
        int pending = pendingCount.getValue() == null ? 0 : pendingCount.getValue();
        pendingCount.setValue(pending + 1);
    }

    /**
     * Never goes below zero, even if more answers arrive than requests were counted.
     */
    private void decrementPending() {
        int pending = pendingCount.getValue() == null ? 0 : pendingCount.getValue();
        if (pending > 0)
            pendingCount.setValue(pending - 1);
    }

    /**
     * Any Volley failure, including a timeout, marks the table's items FAILED. It then shows the
     * request_error text followed by the error's message, or by nothing when the error has none.
     */
    private void onSendError(Product.ProductItem item,
                             List<Product> selectedProducts,
                             Context app,
                             VolleyError e) {
        setItemStatus(
                item.getTableNumber(),
                selectedProducts,
                Product.ProductItem.SendStatus.FAILED);
        String msg = e.getMessage() == null ? "" : e.getMessage();
        String errMessage = app.getString(AppStrings.request_error).concat(msg);
        errorMessage.postValue(errMessage);
        decrementPending();
    }

    /**
     * kind 1 marks the item SENT. count 2 sets the sent flag and marks NOT_SENT. count 22 marks
     * NOT_SENT and shows a table message. Anything else marks FAILED. Every answer decrements
     * pending.
     */
    private void handleSendResponse(Product.ProductItem item,
                                    List<Product> selectedProducts,
                                    Context app,
                                    JSONObject response) {
        try {
            // kind is checked before count, so a kind of 1 marks SENT whatever count holds.
            OrderPayload payload = ResponseParser.parseResponse(response);
            if (payload.getKind() == 1)
                setItemStatus(
                        item.getTableNumber(),
                        selectedProducts,
                        Product.ProductItem.SendStatus.SENT);
            else if (payload.getCount() == 2) {
                sent.postValue(true);
                setItemStatus(
                        item.getTableNumber(),
                        selectedProducts,
                        Product.ProductItem.SendStatus.NOT_SENT);
            }
            else if (payload.getCount() == 22) {
                setItemStatus(
                        item.getTableNumber(),
                        selectedProducts,
                        Product.ProductItem.SendStatus.NOT_SENT);
                // The item itself is concatenated, so the text between prefix and suffix is its
                // toString output.
                String errMessage = app.getString(AppStrings.table_message_prefix)
                        .concat(" ")
                        + item
                        + " "
                        + app.getString(AppStrings.table_message_suffix);
                errorMessage.postValue(errMessage);
            } else {
                setItemStatus(
                        item.getTableNumber(),
                        selectedProducts,
                        Product.ProductItem.SendStatus.FAILED);
                errorMessage.postValue(app.getString(AppStrings.send_failed));
            }
            decrementPending();
        } catch (Exception e) {
            // A parse failure or any other exception above ends up here. decrementPending is the
            // last statement in the try, so each answer still decrements once.
            setItemStatus(
                    item.getTableNumber(),
                    selectedProducts,
                    Product.ProductItem.SendStatus.FAILED);
            String msg = e.getMessage() == null ? "" : e.getMessage();
            String errMessage = app.getString(AppStrings.request_error).concat(msg);
            errorMessage.postValue(errMessage);
            decrementPending();
        }
    }

    /**
     * Writes status to the split item at tableItem in each given clone and in the live order with
     * the same id. It then posts orders so observers and canSend update. Without an orders list
     * nothing changes, not even the clones.
     */
    private void setItemStatus(
            int tableItem,
            List<Product> selectedProducts,
            Product.ProductItem.SendStatus status) {
        List<Product> products = orders.getValue();

        if (products == null)
            return;

        for (Product source : selectedProducts) {
            for (Product target : products) {
                // Clones are separate objects, so live orders are matched by id. break stops at
                // the first split item with that table number.
                if (source.getId() == target.getId())
                    for (Product.ProductItem item : target.getSplitItems()) {
                        if (item.getTableNumber() == tableItem) {
                            item.setStatus(status);
                            break;
                        }
                    }
            }
            for (Product.ProductItem item : source.getSplitItems()) {
                if (item.getTableNumber() == tableItem) {
                    item.setStatus(status);
                    String key = source.getId() + "-" + tableItem;
                    // A FAILED status keeps the clone's message id under its order id and table
                    // number for the next sendPending; any other status forgets it.
                    if (status == Product.ProductItem.SendStatus.FAILED)
                        messageIds.put(key, source.getMessageId());
                    else
                        messageIds.remove(key);
                    break;
                }
            }
        }

        orders.postValue(products);
    }

    @Override
    protected void onCleared() {
        // Detaches the mediator sources before the model is destroyed.
        sendEnabled.removeSource(busy);
        sendEnabled.removeSource(pendingCount);
        canSend.removeSource(orders);
        super.onCleared();
    }
}
