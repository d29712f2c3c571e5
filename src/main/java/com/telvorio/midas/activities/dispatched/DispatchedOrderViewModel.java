/*
 * Holds the dispatched-order lookup state and performs the lookup over the network. searchOrder
 * sets loading, then posts the session token and the typed query to the dispatcher endpoint with
 * Volley. The reply becomes a SparseArray of SaleRecord, a request for a token refresh, or an
 * error message. After any parsed reply the query and loading flag are updated, so the status line
 * names the last query answered; a network failure only clears loading and sets the message.
 */
package com.telvorio.midas.activities.dispatched;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telvorio.midas.activities.MainActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.ApiSession;
import app.payment.OrderPayload;
import app.payment.SaleRecord;
import app.product.LoginViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class DispatchedOrderViewModel extends AndroidViewModel {
    /**
     * Raw MutableLiveData; the activity observes all four and also sets query and orders directly
     * when the search box is emptied.
     */
    private final MutableLiveData isLoading;
    private final MutableLiveData query;
    private final MutableLiveData errorMessage;
    private final MutableLiveData orders;

    private void handleOrdersResponse(String query, JSONObject jObject) {
        try {
            OrderPayload payload = ResponseParser.parseResponse(jObject);

            // With kind 1 the items array is read as orders; otherwise a count of 2 starts the
            // token refresh, and anything else becomes an error.
            if (payload.getKind() == 1) {
                final JSONArray jData = payload.getItems();
                final SparseArray<SaleRecord> items = new SparseArray<>();

                if (jData.length() > 0) {
                    for (int i = 0; i < jData.length(); i++) {
                        // getInt and getString throw if pedido, idmidas, refapp or geracao is
                        // missing, which abandons the whole list and reports the exception text
                        // instead; liberado and cancelado default to false.
                        final JSONObject jOrder = jData.getJSONObject(i);
                        final SaleRecord item = new SaleRecord(
                                jOrder.getInt("pedido"),
                                jOrder.getInt("idmidas"),
                                jOrder.getString("refapp"),
                                AppUtils.parseDateTime(jOrder.getString("geracao")),
                                jOrder.optBoolean("liberado", false),
                                jOrder.optBoolean("cancelado", false));

                        // Records are keyed by getQuantity(). append still places a lower key in
                        // sorted position, and a repeated key replaces the earlier record, so two
                        // rows with the same key leave one entry.
                        items.append(item.getQuantity(), item);
                    }
                }

                // An empty items array still replaces the list with an empty SparseArray, so the
                // screen shows its empty view.
                orders.setValue(items);
            } else if (payload.getCount() == 2)
            {
                Context context = getApplication().getApplicationContext();
                // The login flow is opened on the refresh-token screen from the application
                // context; no orders or message are set, but the finally block still records the
                // query and ends loading.
                Intent intent = MainActivity.createIntent(context, LoginViewModel.Screen.REFRESH_TOKEN);
                context.startActivity(intent);
            } else {
                JSONObject jContent = payload.getObject();
                // The server's mensagem text, or the fixed fallback when it is absent, is thrown
                // so the catch block below publishes it.
                throw new Exception(jContent.optString("mensagem", "Falha ao tentar buscar o pedido"));
            }
        } catch (Exception error) {
            // Any exception, including JSON parsing failures, ends up here; one with a null or
            // empty message is replaced by the generic fallback text.
            String message = (error.getMessage() != null && !error.getMessage().isEmpty()) ?
                    error.getMessage() : "Erro inesperado, tente novamente";
            errorMessage.setValue(message);
        } finally {
            // Runs on success, refresh and error alike, so the status line names the query just
            // answered and the progress bar hides.
            this.query.setValue(query);
            isLoading.setValue(false);
        }
    }

    private void handleError(VolleyError error) {
        // A Volley error with a null or empty message gets the generic text; unlike a parsed
        // reply, this path leaves the query unchanged.
        String message = (error.getMessage() == null || error.getMessage().isEmpty()) ?
                "Erro inesperado, tente novamente" : error.getMessage();
        isLoading.setValue(false);
        errorMessage.setValue(message);
    }

    private void enqueueRequest(JsonVolleyRequest request) {
        // A 12 s first timeout with up to 3 retries; Volley adds timeout × multiplier on each
        // retry, so with 1 the wait doubles to 24, 48 and 96 s.
        request.setRetryPolicy(new DefaultRetryPolicy(12000, 3, 1));

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    public DispatchedOrderViewModel(Application application) {
        super(application);

        // Starting values are not loading, empty query and message, and an empty list; the
        // activity's observers show these as the idle screen.
        isLoading = new MutableLiveData<>(false);
        query = new MutableLiveData<>("");
        errorMessage = new MutableLiveData<>("");
        orders = new MutableLiveData<>(new SparseArray<>());
    }

    public MutableLiveData getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData getLoading() {
        return isLoading;
    }

    public MutableLiveData getOrders() {
        return orders;
    }

    public MutableLiveData getQuery() {
        return query;
    }

    void searchOrder(String query) {
        isLoading.setValue(true);

        final ApiSession session = new ApiSession(getApplication().getApplicationContext());

        // The query captured by the response lambda, not whatever the box holds later, is what
        // handleOrdersResponse records as answered.
        enqueueRequest(new JsonVolleyRequest(Request.Method.POST,
                session.getBaseUrl() + "dispatcher/consultarSituacaoPedidoAutoAtendimento",
                null,
                response -> handleOrdersResponse(query, (JSONObject) response),
                 error -> handleError(error)) {
                @Override
                public Map<String, String> getHeaders() {
                    return new HashMap<>();
                }

                @Override
                protected Map<String, String> getParams() {
                    // The form fields are token, read from the session, and pedido, the raw search
                    // text; Volley asks for them when it builds the POST body.
                    Map<String, String> params = new HashMap<>(2);

                    params.put("token", session.getToken());
                    params.put("pedido", query);

                    return params;
                }
            });
    }
}
