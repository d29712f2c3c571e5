/*
 * Fetches the waiter list for the stored establishment and terminal and turns it into selectable
 * items. isConfigured should be checked first: it rejects zero IDs and writes an error.
 * loadWaiters marks loading, sends one POST with the stored token, and hands the parsed items to
 * the caller's callback. Failures, an expired session and the end of loading are reported only
 * through the LiveData fields.
 */
package com.telvorio.midas.activities.lobby;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.resource.ids.AppStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.AppSettings;
import app.payment.OptionItem2;
import app.payment.OrderPayload;
import app.text.TextFormatter;

/**
 * Loads the waiter list for the configured establishment and terminal, reporting progress, errors
 * and an expired session through LiveData.
 */
public class WaitersViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Called only on a successful, non-empty response; every other outcome is reported through the
     * LiveData fields.
     */
    public interface WaitersCallback {
        void onLoaded(List list);
    }

    /**
     * Starts as false, with an empty error and not expired; the response handlers post changes
     * through postValue, while the public setters use setValue.
     */
    private final MutableLiveData loading = new MutableLiveData(false);
    private final MutableLiveData error = new MutableLiveData("");
    private final MutableLiveData tokenExpired = new MutableLiveData(false);
    /**
     * Created once per ViewModel; the token is read from it when Volley builds the request
     * parameters.
     */
    private final AppSettings settings;

    public boolean backPressedOnce = false;

    public WaitersViewModel(Application app) {
        super(app);
        settings = new AppSettings(app.getApplicationContext());
    }

    public LiveData getError() {
        return error;
    }

    public LiveData getLoading() {
        return loading;
    }

    public LiveData getTokenExpired() {
        return tokenExpired;
    }

    /**
     * If either ID is zero, the missingSettings text is written to error and false is returned;
     * setValue requires the main thread.
     */
    public boolean isConfigured() {
        if (settings.getEstablishmentId() == 0 || settings.getTerminalId() == 0) {
            error.setValue(getApplication().getApplicationContext().getString(AppStrings.missingSettings));
            return false;
        }
        return true;
    }

    public void loadWaiters(WaitersCallback callback) {
        // loading is set with setValue before the request is sent, so this method must be called
        // on the main thread.
        loading.setValue(true);
        JsonVolleyRequest request = new JsonVolleyRequest(
                Request.Method.POST,
                settings.getBaseUrl() + "restaurant/getWaiters",
                null,
                response -> handleWaitersResponse(callback, (JSONObject) response),
                volleyError -> handleWaitersError(volleyError)) {
            @Override
            public Map getHeaders() {
                // The override returns an empty map, so only the default headers are sent.
                return new HashMap();
            }

            @Override
            protected Map getParams() {
                Map map = new HashMap(1);
                map.put("token", settings.getToken());
                return map;
            }
        };
        // 12000 ms timeout, zero retries and a backoff multiplier of 1: one attempt only, and a
        // timeout goes straight to handleWaitersError.
        request.setRetryPolicy(new DefaultRetryPolicy(12000, 0, 1f));
        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    private void handleWaitersResponse(WaitersCallback callback, JSONObject response) {
        Context context = getApplication().getApplicationContext();
        List waiters;
        try {
            OrderPayload payload = ResponseParser.parseResponse(response);
            // Kind 1 is the only branch that builds the list; getCount equal to 2 is checked only
            // when the kind is not 1, and any other payload posts unexpectedResponse.
            if (payload.getKind() == 1) {
                JSONArray waitersArray = payload.getItems();
                int count = waitersArray.length();
                // An empty array is raised as an exception so the catch below posts the emptyList
                // text, and the callback is not called.
                if (count <= 0) {
                    throw new Exception(context.getString(AppStrings.emptyList));
                }
                waiters = new ArrayList();
                // Marks only the entry whose id equals the stored waiter id; for example, with
                // stored id 7 and entries 3 and 7, only the item for 7 is selected, and if nothing
                // matches, no item is selected.
                int selectedId = settings.getWaiterId();
                for (int i = 0; i < count; i++) {
                    JSONObject waiter = waitersArray.getJSONObject(i);
                    int waiterId = waiter.getInt("id");
                    waiters.add(new OptionItem2(waiterId,
                            TextFormatter.format(waiter.getString("name")),
                            selectedId == waiterId));
                }
                // The callback runs inside the try, so an exception it throws is also reported as
                // an error.
                callback.onLoaded(waiters);
            } else if (payload.getCount() == 2) {
                tokenExpired.postValue(true);
            } else {
                error.postValue(context.getString(AppStrings.unexpectedResponse));
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing "id" or "name" or a wrong type, becomes an
            // error message built with the tag "FUN".
            error.postValue(AppUtils.buildErrorMessage(context, e, "FUN"));
        } finally {
            // Runs on every branch, including expired and error, so loading always returns to
            // false after a response.
            loading.postValue(false);
        }
    }

    private void handleWaitersError(VolleyError volleyError) {
        // The network-failure path clears loading as well, before posting the error built from the
        // VolleyError.
        loading.postValue(false);
        error.postValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), volleyError, "FUN"));
    }

    /**
     * Uses setValue, so the UI can clear or replace the error only from the main thread.
     */
    public void setError(String message) {
        error.setValue(message);
    }

    /**
     * Lets the UI reset the expired flag after handling it; setValue requires the main thread.
     */
    public void setTokenExpired(boolean expired) {
        tokenExpired.setValue(expired);
    }
}
