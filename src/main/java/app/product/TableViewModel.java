/*
 * Keeps the list of tables the user has added, plus loading, error and closed flags, as LiveData
 * for a screen to observe. A caller starts with checkTable, which rejects a table number already
 * in the list and otherwise posts a status request. handleTableStatus reads the returned
 * situation, and when isSituationValid accepts it, openTable posts a second request whose reply
 * handleTableData turns into a ProductItem appended to the list. Both requests send the table
 * number and session token as form parameters, go out under TAG and allow no retry. loading stays
 * true across the whole chain, and each reply, error and rejection branch sets it back to false,
 * so checkTable ignores calls while one is in progress.
 */
package app.product;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.resource.ids.AppStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.ApiSession;
import app.payment.OrderPayload;
import app.payment.Product.ProductItem;

public class TableViewModel extends AndroidViewModel {

    /**
     * Passed to JsonVolleyRequest.send for both requests and to cancelRequests, so one call to
     * cancelRequests reaches either request.
     */
    public static final String TAG = "m0";
    public final MutableLiveData<Boolean> opening;
    /**
     * Starts as an empty list; addTable, insertTable and removeTable change this same list
     * instance and then post it again so observers are notified.
     */
    private final MutableLiveData<List<ProductItem>> tables;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<String> errorMessage;
    private final MutableLiveData<Boolean> closed;

    public TableViewModel(Application application) {
        super(application);
        tables = new MutableLiveData<>(new ArrayList<ProductItem>());
        loading = new MutableLiveData<>(false);
        opening = new MutableLiveData<>(false);
        errorMessage = new MutableLiveData<>("");
        closed = new MutableLiveData<>(false);
    }

    /**
     * Second step of checkTable, called only from handleTableStatus once the situation is
     * accepted; loading is already true at that point, and the reply or error listener clears it.
     */
    private void openTable(int tableNumber) {
        loading.postValue(true);

        Context context = getApplication().getApplicationContext();
        final ApiSession api = new ApiSession(context);
        final JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                api.getBaseUrl() + "table/getTableData", null,
                response -> handleTableData(
                        tableNumber,
                        context,
                        (JSONObject) response
                ),
                (VolleyError error) -> onTableDataError(
                        context,
                        error
                )
        ) {
            // Returns an empty map, so the request carries no custom headers.
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            // Volley calls this when it builds the POST body, so the token is read from the
            // session then, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("tableNumber", String.valueOf(tableNumber));
                params.put("token", api.getToken());
                return params;
            }
        };

        // 3000 ms timeout, zero retries and a backoff multiplier of 1: a reply slower than three
        // seconds fails once and goes straight to onTableDataError.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                0,
                1f
        ));

        JsonVolleyRequest.send(
                context,
                TAG,
                request
        );
    }

    /**
     * Accepts an empty string, a single space, "A" or "M", ignoring case; anything else posts a
     * message chosen by upper-cased code and returns false. Example: "b" becomes "B" and posts
     * table_status_b, while "X" or two spaces fall to table_status_other.
     */
    private boolean isSituationValid(String situation) {
        if (situation.equalsIgnoreCase("")
                || situation.equalsIgnoreCase(" ")
                || situation.equalsIgnoreCase("A")
                || situation.equalsIgnoreCase("M")) {
            return true;
        } else {
            int message;

            switch (situation.toUpperCase()) {
                case "B":
                    message = AppStrings.table_status_b;
                    break;
                case "F":
                    message = AppStrings.table_status_f;
                    break;
                default:
                    message = AppStrings.table_status_other;
                    break;
            }

            errorMessage.postValue(getApplication().getString(message));
            return false;
        }
    }

    /**
     * Reply to the status request. A payload kind of 1 means the situacao field decides; otherwise
     * the payload count selects the outcome: 2 sets closed, 6 posts a fixed message, and any other
     * value posts the payload's message field or request_error when that field is absent.
     */
    private void handleTableStatus(int tableNumber, Context context,
                                   JSONObject response) {
        try {
            OrderPayload payload = ResponseParser.parseResponse(response);

            if (payload.getKind() == 1) {
                JSONObject tableObject = payload.getObject();
                // getString throws JSONException when the field is missing; the catch below turns
                // that into an error message.
                String tableSituation = tableObject.getString("situacao");

                if (!isSituationValid(tableSituation)) {
                    loading.postValue(false);
                } else {
                    // loading is left true here because the second request is still to run.
                    openTable(tableNumber);
                }
            } else {
                // A closed table posts only the closed flag and no error message.
                if (payload.getCount() == 2) { // Fechado
                    closed.postValue(true);
                    loading.postValue(false);
                } else { // Erros diversos
                    if (payload.getCount() == 6) {
                        errorMessage.postValue(context.getString(AppStrings.table_error_code_six));
                        loading.postValue(false);
                    } else {
                        errorMessage.postValue(payload.getObject().optString(
                                "message",
                                context.getString(AppStrings.request_error)
                        ));
                        loading.postValue(false);
                    }
                }
            }
        } catch (Exception e) {
            loading.postValue(false);
            errorMessage.postValue(e.getMessage());
        }
    }

    /**
     * The Volley message is appended directly after the request_error text with no separator, or
     * nothing when Volley gives no message.
     */
    private void onStatusError(Context context, VolleyError error) {
        String message = error.getMessage() == null ? "" : error.getMessage();
        this.errorMessage.postValue(context.getString(AppStrings.request_error).concat(message));
        loading.postValue(false);
    }

    /**
     * Reply to the table data request, with the same kind and count branches as handleTableStatus;
     * on kind 1 it builds a ProductItem from the table number, the flag true, the customer name
     * (empty if absent) and the guest count.
     */
    private void handleTableData(int tableNumber, Context context,
                                 JSONObject response) {
        try {
            OrderPayload payload = ResponseParser.parseResponse(response);

            if (payload.getKind() == 1) {
                JSONObject tableObject = payload.getObject();
                String customerName = tableObject.optString("nomecliente", "");
                int numberOfGuests = 1;

                // qtdpessoas is read as a string: missing gives "1", "4" gives 4, and a value like
                // "abc" fails to parse and leaves the count at 1.
                try {
                    numberOfGuests = Integer.parseInt(
                            tableObject.optString("qtdpessoas", "1")
                    );
                } catch (NumberFormatException ignored) {
                }

                ProductItem tableItem = new ProductItem(tableNumber, true, customerName, numberOfGuests);
                // addTable skips the item if the list already contains an equal one, and loading
                // is cleared in either case.
                this.addTable(tableItem);
                loading.postValue(false);
            } else {
                if (payload.getCount() == 2) { // Fechado
                    closed.postValue(true);
                    loading.postValue(false);
                } else { // Erros diversos
                    if (payload.getCount() == 6) {
                        errorMessage.postValue(context.getString(AppStrings.table_error_code_six));
                        loading.postValue(false);
                    } else {
                        errorMessage.postValue(payload.getObject().optString(
                                "message",
                                context.getString(AppStrings.request_error)
                        ));
                        loading.postValue(false);
                    }
                }
            }
        } catch (Exception e) {
            loading.postValue(false);
            errorMessage.postValue(e.getMessage());
        }
    }

    /**
     * Same message building as onStatusError, for the second request.
     */
    private void onTableDataError(Context context, VolleyError error) {
        String message = error.getMessage() == null ? "" : error.getMessage();
        this.errorMessage.postValue(context.getString(AppStrings.request_error).concat(message));
        loading.postValue(false);
    }

    /**
     * Ignores a null table or one already contained in the list; otherwise appends to the current
     * list in place and posts it, since postValue delivers the change on the main thread.
     */
    public void addTable(ProductItem table) {
        List<ProductItem> newTables = tables.getValue();

        if (newTables != null) {
            if (table != null && !newTables.contains(table)) {
                newTables.add(table);
                tables.postValue(newTables);
            }
        }
    }

    public void cancelRequests() {
        JsonVolleyRequest.cancelRequests(TAG);
    }

    /**
     * Must run on the main thread, because it reads and sets loading with getValue and setValue.
     * Returns at once while a previous check is still loading.
     */
    public void checkTable(int tableNumber) {
        final Boolean isLoading = loading.getValue();

        if (isLoading != null && isLoading) {
            return;
        }

        // Set at once, so a second call right after this one sees it.
        loading.setValue(true);

        List<ProductItem> currentTables = tables.getValue();

        // Matching is by getNumber only, so a table number already in the list is rejected without
        // any request.
        if (currentTables != null && !currentTables.isEmpty()) {
            for (ProductItem item : currentTables) {
                if (item.getNumber() == tableNumber) {
                    // The duplicate case clears loading itself, since no request will be sent to
                    // do it.
                    errorMessage.postValue(getApplication().getString(AppStrings.table_already_added));
                    loading.postValue(false);
                    return;
                }
            }
        }

        Context context = getApplication().getApplicationContext();
        final ApiSession api = new ApiSession(context);

        // First step: the status request. Its reply goes to handleTableStatus, which may chain
        // into openTable.
        final JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                api.getBaseUrl() + "restaurant/getTableStatus", null,
                response -> handleTableStatus(tableNumber, context, (JSONObject) response),
                (VolleyError error) -> onStatusError(context, error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("tableNumber", String.valueOf(tableNumber));
                params.put("token", api.getToken());
                return params;
            }
        };

        // Same single-attempt, three-second policy as the second request.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                0,
                1f
        ));

        JsonVolleyRequest.send(
                context,
                TAG,
                request
        );
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getClosed() {
        return closed;
    }

    public LiveData<List<ProductItem>> getTables() {
        return tables;
    }

    /**
     * Unlike addTable, a null table is not rejected here. index must be from 0 to the list size,
     * or List.add throws IndexOutOfBoundsException.
     */
    public void insertTable(int index, ProductItem table) {
        List<ProductItem> newTables = tables.getValue();

        if (newTables != null) {
            if (!newTables.contains(table)) {
                newTables.add(index, table);
                tables.postValue(newTables);
            }
        }
    }

    /**
     * Removes only a non-null table the list contains, changing the list in place before posting
     * it.
     */
    public void removeTable(ProductItem table) {
        List<ProductItem> newTables = tables.getValue();

        if (newTables != null) {
            if (table != null && newTables.contains(table)) {
                newTables.remove(table);
                tables.postValue(newTables);
            }
        }
    }

    /**
     * These setters use setValue, so they must be called on the main thread.
     */
    public void setClosed(boolean closed) {
        this.closed.setValue(closed);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage.setValue(errorMessage);
    }

    /**
     * Replaces the list instance that addTable, insertTable and removeTable later change in place.
     */
    public void setTables(List<ProductItem> tables) {
        this.tables.setValue(tables);
    }

}
