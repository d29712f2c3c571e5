/*
 * The view model holds the state of a new order and submits it as a POST through Volley. That
 * state is up to three items, a numeric id and a fee flag. refreshItems seeds the items from
 * pinned products and the opening products in AppSettings, looked up in ProductDao. Ids typed as
 * text may be aliases, resolved in OrderIdAliasesTable through a database kept open until
 * onCleared. The add and confirm flags are MediatorLiveData fed by loading, searching and, for
 * add, the item list. submit needs client set first and hands the server's reply to
 * handleOrderResponse, which turns known result counts into ErrorInfo.
 */
package app.client;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.database.LobbyEntrancePinnedProductsTable;
import app.database.OrderIdAliasesTable;
import app.database.ProductDao;
import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.AppSettings;
import app.payment.ClientData;
import app.payment.LabeledCode;
import app.payment.OrderPayload;
import app.resource.ids.AppStrings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BraviVexViewModel extends AndroidViewModel {

    private final OrderIdAliasesTable dbHelper;
    /**
     * Readable handle kept open for the view model's life so setOrderCode can look up aliases
     * without reopening; onCleared closes it and then dbHelper.
     */
    private final SQLiteDatabase database;
    /**
     * submit reads this for the client code and the discount on the fee, so it must be set before
     * submit is called with a ready order.
     */
    public ClientData client;
    private final AppSettings settings;
    /**
     * Each source (loading, searching, the item list) writes its own verdict, so the latest change
     * of any one of them decides the value rather than all three together.
     */
    private final MediatorLiveData<Boolean> addEnabled;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<Boolean> feeEnabled;
    private final MediatorLiveData<Boolean> confirmEnabled;
    private final MutableLiveData<Boolean> highlighted;
    /**
     * Starts at 0, which hasValidBraviVexId rejects, so a fresh or reset model is not ready to
     * submit.
     */
    private final MutableLiveData<Integer> braviVexId;
    private final MutableLiveData<List<OrderItem>> items;
    private final MutableLiveData<ErrorInfo> error;
    private final MutableLiveData<String> errorMessage;

    /**
     * True while refreshItems or loadSavedOrders reads the product database; through the mediators
     * it turns off both add and confirm.
     */
    private final MutableLiveData<Boolean> searching;

    public BraviVexViewModel(Application application) {
        super(application);
        addEnabled = new MediatorLiveData<>(true);
        loading = new MutableLiveData<>(false);
        feeEnabled = new MutableLiveData<>(true);
        confirmEnabled = new MediatorLiveData<>(true);
        highlighted = new MutableLiveData<>(false);
        braviVexId = new MutableLiveData<>(0);
        items = new MutableLiveData<>(new ArrayList<>());
        error = new MutableLiveData<>(null);
        errorMessage = new MutableLiveData<>("");
        searching = new MutableLiveData<>(false);
        dbHelper = new OrderIdAliasesTable(getApplication().getApplicationContext());
        database = dbHelper.getReadableDatabase();
        settings = new AppSettings(getApplication().getApplicationContext());
        // Mediator sources fire only while the mediator has an active observer; until then the
        // initial true stays in place.
        addEnabled.addSource(loading, this::onLoadingForAdd);
        addEnabled.addSource(searching, this::onSearchingForAdd);
        addEnabled.addSource(items, this::onItemsForAdd);
        confirmEnabled.addSource(loading, this::onLoadingForConfirm);
        confirmEnabled.addSource(searching, this::onSearchingForConfirm);
    }

    /**
     * Runs as the Volley success listener. Result counts 0, 18 and 6 each become an ErrorInfo
     * carrying that count: 0 gives the failure string with this request's id, and 18 gives the
     * payload's "0" text or else the generic error. Any other count posts no error and only ends
     * loading. An exception from parsing or reading the payload also ends loading and puts its
     * message in errorMessage.
     */
    private void handleOrderResponse(Context context, OrderRequest orderRequest, JSONObject response) {
        try {
            OrderPayload orderPayload = ResponseParser.parseResponse(response);

            if (orderPayload.getCount() == 0) {
                error.postValue(new ErrorInfo(orderPayload.getCount(), context.getString(AppStrings.orderFailedWithId, OrderRequest.getOrderId(orderRequest))));
            } else if (orderPayload.getCount() == 18) {
                error.postValue(new ErrorInfo(orderPayload.getCount(), orderPayload.getObject().optString("0", context.getString(AppStrings.genericError))));
            } else if (orderPayload.getCount() == 6) {
                error.postValue(new ErrorInfo(orderPayload.getCount(), context.getString(AppStrings.orderErrorCode6)));
            }

            // loading uses setValue, so this must run on the main thread, while the error above is
            // posted and may reach observers later.
            loading.setValue(false);
        } catch (Exception e) {
            loading.setValue(false);
            errorMessage.setValue(e.getMessage());
        }
    }

    /**
     * Volley failure listener: ends loading so the controls come back, and shows the error's
     * message.
     */
    private void handleError(VolleyError error) {
        loading.setValue(false);
        errorMessage.setValue(error.getMessage());
    }

    private void onLoadingForAdd(Boolean loading) {
        addEnabled.setValue(!loading);
    }

    private void onSearchingForAdd(Boolean searching) {
        addEnabled.setValue(!searching);
    }

    /**
     * Three or more items turn adding off; for example a list of 2 gives true and a list of 3
     * gives false.
     */
    private void onItemsForAdd(List<OrderItem> items) {
        addEnabled.setValue(items.size()<3);
    }

    private void onLoadingForConfirm(Boolean loading) {
        confirmEnabled.setValue(!loading);
    }

    private void onSearchingForConfirm(Boolean searching) {
        confirmEnabled.setValue(!searching);
    }

    public boolean isReadyToSubmit() {
        return hasItems() && hasValidBraviVexId();
    }

    /**
     * A null value counts as invalid. The id > 0 term keeps 0 and negatives out even when the
     * configured range start is 0 or below; for example with start -5 and end 10, 0 is rejected
     * and 9 accepted.
     */
    public boolean hasValidBraviVexId() {
        if (braviVexId.getValue() == null)
            return false;

        Integer id = braviVexId.getValue();

        // Valid ids are positive, at least settings.getRangeStart() and strictly below settings.getRangeEnd(). For
        // example, with a range start of 1 and end of 100 the range is 1 to 99.
        return id > 0 && id >= settings.getRangeStart() && id < settings.getRangeEnd();
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasItems() {
        return items.getValue() != null && !items.getValue().isEmpty();
    }

    /**
     * submit sets this on every call, ready or not, and reset clears it; it is not LiveData, so
     * nothing is notified when it changes.
     */
    private boolean started = false;

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads the visible product summaries and hands them to callback before returning. The
     * database is opened and closed around that call, so the callback must not keep using it. An
     * exception thrown by the callback is also caught and shown as the generic error. The flags
     * use postValue, which works from any thread, and searching ends after the callback returns.
     */
    public void loadSavedOrders(OrderListCallback callback) {
        searching.postValue(true);
        Context ctx = getApplication().getApplicationContext();
        try (SQLiteDatabase database = new ProductDao(ctx).getReadableDatabase()) {
            callback.onLoaded(ProductDao.findVisibleSummaries(database));
        } catch (Exception ignored) {
            errorMessage.postValue(getApplication().getString(AppStrings.genericError));
        } finally {
            searching.postValue(false);
        }
    }

    /**
     * Mutates the held list in place and sets the same list again so observers and the add flag
     * are notified; an index outside 0..size throws IndexOutOfBoundsException before anything is
     * set.
     */
    public void addItemAt(int index, OrderItem item) {
        List<OrderItem> list = items.getValue();
        if (list != null) {
            list.add(index, item);
            items.setValue(list);
        }
    }

    /**
     * Returns the removed item, or null when no list is held; an index outside 0..size-1 throws
     * without notifying.
     */
    public OrderItem removeItemAt(int index) {
        List<OrderItem> list = items.getValue();
        OrderItem removed = null;
        if (list != null) {
            removed = list.remove(index);
            items.setValue(list);
        }
        return removed;
    }

    /**
     * Restores every flag and the id to its constructor default, then refreshItems rebuilds the
     * list. Its searching and items updates come after the direct add and confirm writes here and
     * recompute them while observed.
     */
    public void reset() {
        feeEnabled.setValue(true);
        braviVexId.setValue(0);
        error.setValue(null);
        loading.setValue(false);
        searching.setValue(false);
        errorMessage.setValue("");
        highlighted.setValue(false);
        addEnabled.setValue(true);
        confirmEnabled.setValue(true);
        started = false;
        refreshItems();
    }

    public void setFeeEnabled(boolean feeEnabled) {
        this.feeEnabled.setValue(feeEnabled);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmEnabled.setValue(enabled);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted.setValue(highlighted);
    }

    public void setBraviVexId(int braviVexId) {
        this.braviVexId.setValue(braviVexId);
    }

    public void setOrderCode(String text) {
        // Text containing hex letters is an alias looked up in the database; otherwise a plain number
        if (text.matches("-?[0-9a-fA-F]*[a-fA-F][0-9a-fA-F]*")) {
            // The pattern needs at least one letter a-f, so "1a" or "-1a" (minus kept) goes to the
            // alias table while "42" or "-5" goes to parseInt; an unknown alias gives 0.
            LabeledCode codeAlias = OrderIdAliasesTable.findByAlias(database, text);
            if (codeAlias != null) {
                braviVexId.setValue(codeAlias.getCode());
            } else {
                braviVexId.setValue(0);
            }
        } else {
            // Text that is not a number, including an empty string, sets the id to 0, which
            // fails the id check. It is set only when not 0 already, as the field shows 0 as
            // empty text, which comes back here.
            try {
                // A parsed negative such as -5 is stored as is and fails hasValidBraviVexId; text
                // too large for an int, such as "99999999999", throws and lands in the branch
                // below.
                braviVexId.setValue(Integer.parseInt(text));
            } catch (Exception ignored) {
                if (braviVexId.getValue() == null || braviVexId.getValue() != 0) braviVexId.setValue(0);
            }
        }
    }

    public void setError(ErrorInfo value) {
        error.setValue(value);
    }

    /**
     * Same in-place pattern as addItemAt; set needs 0 <= position < size.
     */
    public void replaceItemAt(int position, OrderItem item) {
        List<OrderItem> list = items.getValue();
        if (list != null) {
            list.set(position, item);
            items.setValue(list);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Closes the long-lived handle from the constructor before its helper.
        if (database != null && database.isOpen()) {
            database.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Appends to the end of the held list and does nothing when the list is null; it does not
     * check the three-item limit, which only the add flag reflects.
     */
    public void addItem(OrderItem orderItem) {
        List<OrderItem> orderItems = items.getValue();
        if (orderItems != null) {
            orderItems.add(orderItem);
            items.setValue(orderItems);
        }
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getAddEnabled() {
        return addEnabled;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getFeeEnabled() {
        return feeEnabled;
    }

    public LiveData<Boolean> getConfirmEnabled() {
        return confirmEnabled;
    }

    public LiveData<Boolean> getHighlighted() {
        return highlighted;
    }

    public LiveData<Integer> getBraviVexId() {
        return braviVexId;
    }

    public LiveData<ErrorInfo> getError() {
        return error;
    }

    /**
     * Builds up to 3 items: the pinned products first, then the opening products 1, 2 and 3 of the
     * settings whose ids are not already pinned.
     */
    public void refreshItems() {
        // searching stays true for the whole rebuild, which turns off add and confirm through the
        // mediators.
        searching.setValue(true);

        // Opening product ids at or below 0 in the settings count as unset and are skipped.
        List<Long> productIds = new ArrayList<>();

        if (settings.getOpeningProduct1() > 0)
            productIds.add(settings.getOpeningProduct1());

        if (settings.getOpeningProduct2() > 0)
            productIds.add(settings.getOpeningProduct2());

        if (settings.getOpeningProduct3() > 0)
            productIds.add(settings.getOpeningProduct3());

        Context ctx = getApplication().getApplicationContext();
        List<OrderItem> pinnedProducts = new ArrayList<>();
        // Opened and closed just for this read; the pinned products become the start of the new
        // items list.
        try (SQLiteDatabase database = new LobbyEntrancePinnedProductsTable(ctx).getReadableDatabase()) {
            pinnedProducts.addAll(LobbyEntrancePinnedProductsTable.getPinnedProducts(database));
        }

        for (OrderItem product : pinnedProducts) {
            // getId returns a long, which boxes to Long and selects remove(Object), so this
            // removes the first equal id rather than an index; a duplicate id in the settings
            // keeps its second copy.
            productIds.remove(product.getId());
        }

        try (SQLiteDatabase database = new ProductDao(ctx).getReadableDatabase()) {
            // Stops once 3 items are held. The insert index i follows productIds, so configured
            // products are placed ahead of the pinned ones; it is capped at the list's size, so an
            // id missing from ProductDao does not stop the later ones.
            for (int i = 0; i < productIds.size() && pinnedProducts.size() < 3; i++) {
                // Ids are held as numbers but looked up by their decimal string.
                Product product = ProductDao.findSummaryById(database, String.valueOf(productIds.get(i)));
                if (product != null) {
                    // Worked example: ids [10, 20, 30] with one pinned item P. i=0 inserts at
                    // min(0,1)=0, giving [10, P]; i=1 inserts at min(1,2)=1, giving [10, 20, P].
                    // The list now holds 3, so 30 is not read. Each new item takes i as its
                    // position.
                    pinnedProducts.add(Math.min(i, pinnedProducts.size()), OrderItem.fromProduct(i, product));
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Runs after a lookup failure too, so the items read so far are published and
            // searching is cleared.
            items.setValue(pinnedProducts);
            searching.setValue(false);
        }
    }

    public LiveData<List<OrderItem>> getItems() {
        return items;
    }

    /**
     * Sends only when isReadyToSubmit holds; otherwise it just marks the model started and
     * returns.
     */
    public void submit() {
        setStarted(true);

        if (isReadyToSubmit()) {
            loading.setValue(true);
            Context context = getApplication().getApplicationContext();

            if (braviVexId.getValue() == null) {
                errorMessage.postValue(context.getString(AppStrings.itemCountRequired));
                loading.setValue(false);
                return;
            }

            if (items.getValue() == null || items.getValue().isEmpty()) {
                errorMessage.postValue(context.getString(AppStrings.itemsRequired));
                loading.setValue(false);
                return;
            }

            // A null fee flag counts as off, which sends a fee of zero.
            boolean isFeeEnabled = feeEnabled.getValue() != null && feeEnabled.getValue();

            // When the fee flag is on, client applies its discount to the configured fee. The
            // items list is held by reference and serialized as it stands when toJson runs below.
            OrderRequest orderRequest = new OrderRequest(
                    braviVexId.getValue(),
                    client.getCode(),
                    isFeeEnabled ? client.applyDiscount(settings.getFee()) : BigDecimal.ZERO,
                    settings.getWaiterId(),
                    AppUtils.getDeviceId(context, true),
                    items.getValue());
            String finalBody = null;
            try {
                finalBody = orderRequest.toJson();
            } catch (JSONException e) {
                loading.setValue(false);
                errorMessage.setValue(context.getString(AppStrings.requestBuildError));
            }

            final String finalBodyForRequest = finalBody;
            // POST to the base URL plus "table/initBraviVex" with null as the third argument; the
            // form fields come from getParams below, and the reply is cast to JSONObject for
            // handleOrderResponse.
            JsonVolleyRequest request = new JsonVolleyRequest(
                    Request.Method.POST,
                    settings.getBaseUrl() + "table/initBraviVex",
                    null,
                    response -> handleOrderResponse(context, orderRequest, (JSONObject) response),
                    this::handleError) {
                // Returns an empty map, so this request adds no headers of its own.
                @Override
                public Map<String, String> getHeaders() {
                    return new HashMap<>();
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The order JSON travels as the form field "xmlAbertura" next to the saved
                    // token.
                    params.put("xmlAbertura", finalBodyForRequest);
                    params.put("token", settings.getToken());
                    return params;
                }
            };

            // Timeout of 12000 ms with 0 retries, so a slow or failed call reaches handleError
            // once instead of sending the order again.
            request.setRetryPolicy(new DefaultRetryPolicy(12000, 0, 1.0f));

            // Queues the request, with the view model also given to send; the reply arrives later
            // through the listeners above, which end loading.
            JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
        }
    }

    /**
     * Receives the visible product summaries read in loadSavedOrders.
     */
    public interface OrderListCallback {
        void onLoaded(List<Product> productList);
    }

    /**
     * A product placed in the order list, with a random key for this entry and a changeable
     * position and selection. Equality still comes from Product and compares only ids, so two
     * entries of one product are equal.
     */
    public static class OrderItem extends Product {
        private final UUID key;
        private int position;
        private boolean selected;
        public OrderItem(UUID key, int position, long id, String name, BigDecimal price, PriceType type, boolean selected) {
            super(id, name, price, type);
            this.key = key;
            this.position = position;
            this.selected = selected;
        }

        /**
         * Copies the product's fields and starts unselected; each call makes a new key, so
         * rebuilding the list gives fresh keys.
         */
        public static OrderItem fromProduct(int position, Product product) {
            return new OrderItem(UUID.randomUUID(), position, product.getId(), product.getName(), product.getPrice(), product.getType(), false);
        }

        public UUID getKey() {
            return key;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Carries a result count and message from handleOrderResponse; the Parcel reads in the
     * constructor below must keep writeToParcel's order, int then string.
     */
    public static class ErrorInfo implements Parcelable {
        public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
            @Override
            public ErrorInfo createFromParcel(Parcel in) {
                return new ErrorInfo(in);
            }

            @Override
            public ErrorInfo[] newArray(int size) {
                return new ErrorInfo[size];
            }
        };
        private final int code;
        private final String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }
        public String getMessage() {
            return message;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(message);
        }

        protected ErrorInfo(Parcel in) {
            code = in.readInt();
            message = in.readString();
        }
    }

    /**
     * Id, name, price and price type of a product; only the price can change after construction.
     */
    public static class Product {
        private final long id;
        private final String name;
        private BigDecimal price;
        private final PriceType type;

        public Product(long id, String name, BigDecimal price, PriceType type) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.type = type;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getPrice() {
            return price;
        }

        /**
         * Formats with the device's default locale at each call, so the currency symbol and
         * separators follow that locale.
         */
        public String formatPrice() {
            return NumberFormat.getCurrencyInstance(Locale.getDefault()).format(getPrice());
        }

        public PriceType getType() {
            return type;
        }

        /**
         * Two products are equal when their ids match; name, price and type are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;

            Product rhs = (Product) o;

            return getId() == rhs.getId();
        }

        public enum PriceType {
            FIXED(1),
            VARIABLE(2);

            private final int value;

            PriceType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }

            /**
             * Maps a stored number back to a type; any unknown value, such as 0 or 3, falls back
             * to FIXED.
             */
            public static PriceType fromValue(int value) {
                for (PriceType type : values()) {
                    if (type.value == value) {
                        return type;
                    }
                }
                return FIXED;
            }
        }

        public boolean isVariable() {
            return type == PriceType.VARIABLE;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }
    }

    /**
     * One submission's data, serialized by toJson into the form body; getOrderId exposes the id
     * for the failure message.
     */
    private static class OrderRequest {
        private final long orderId;
        private final long clientId;
        private final BigDecimal minimalConsumption;
        private final int employeeId;
        private final String deviceId;
        private final List<? extends Product> items;

        static long getOrderId(OrderRequest orderRequest) {
            return orderRequest.orderId;
        }

        /**
         * Each item id is written twice: as flat keys item1..itemN and inside the "items" array
         * with its price as a string. Example: items with ids 7 and 9 give "item1": 7, "item2": 9
         * and an items array of two objects. Amounts are written with BigDecimal.toString.
         */
        public String toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("clientId", clientId);
            json.put("minimalConsumption", minimalConsumption.toString());
            json.put("employeeId", employeeId);
            json.put("deviceId", deviceId);
            JSONArray jsonItems = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                Product item = items.get(i);
                json.put("item" + (i + 1), item.getId());
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("id", item.getId());
                jsonItem.put("price", item.getPrice().toString());
                jsonItems.put(jsonItem);
            }
            json.put("items", jsonItems);

            return json.toString();
        }

        private OrderRequest(long orderId, long clientId, BigDecimal minimalConsumption, int employeeId, String deviceId, List<? extends Product> items) {
            this.orderId = orderId;
            this.clientId = clientId;
            this.minimalConsumption = minimalConsumption;
            this.employeeId = employeeId;
            this.deviceId = deviceId;
            this.items = items;
        }
    }
}
