/*
 * Holds the login form and runs the login request. login() posts the username, password and device
 * id to the base URL plus "login/auth", and handleLoginResponse or handleLoginError then updates
 * the observable loading, errorMessage and loggedIn values. On success, unless screen is
 * PERMISSION_REQUEST, the stored user settings are replaced with the new session, and updateScreen
 * picks the next screen from the username. loading is set true when login starts, and both
 * handlers set it back to false.
 */
package app.product;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.OrderPayload;
import app.payment.TransactionInfo;
import app.payment.UserSettings;
import app.resource.ids.AppStrings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONObject;

/**
 * The login view model
 */
public class LoginViewModel extends AndroidViewModel {
    /**
     * Read in getParams when Volley builds the request body, so the values current at send time
     * are the ones posted.
     */
    public final MutableLiveData<String> username = new MutableLiveData<>("");
    public final MutableLiveData<String> password = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData errorMessage = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>(false);
    private final UserSettings preferences;
    /**
     * Set only after a successful login; it stays null until then.
     */
    TransactionInfo session;
    public boolean ready = false;
    /**
     * Callers set this before login; PERMISSION_REQUEST makes a successful login leave stored
     * settings untouched. Otherwise updateScreen overwrites it.
     */
    public Screen screen = Screen.RESTAURANT;

    public LoginViewModel(Application app) {
        super(app);
        preferences = new UserSettings(getApplication().getApplicationContext());
    }

    public void login(){
        loading.setValue(true);

        final JsonVolleyRequest loginRequest = new JsonVolleyRequest(JsonVolleyRequest.Method.POST, preferences.getBaseUrl() + "login/auth", null, response -> {
            handleLoginResponse((JSONObject) response);
        }, this::handleLoginError) {
            @Override
            public Map<String, String> getHeaders() {
                // No extra headers are sent.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>(2);
                params.put("username", username.getValue());
                params.put("password", password.getValue());
                params.put("terminal", AppUtils.getDeviceId(LoginViewModel.this.getApplication().getApplicationContext(), true));
                return params;
            }
        };

        // 12 s timeout, no retries
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(12000, 0, 1.0F));

        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, loginRequest);
    }

    private void handleLoginResponse(JSONObject response){
        try {
            OrderPayload payload = ResponseParser.parseResponse(response);

            if(payload.getKind() == 1){
                JSONObject data = payload.getObject();
                // A missing "nivel" or "perfil" becomes 4 or 0, and missing Tef fields become
                // empty strings; a missing "usuario" or "token" throws and lands in the catch
                // below.
                session = new TransactionInfo(data.getString("usuario"), data.optInt("nivel", 4),data.optInt("perfil", 0),data.getString("token"),data.optString("idTef",""), data.optString("tokenTef",""));

                if(screen != Screen.PERMISSION_REQUEST){
                    // Cleared first so no value from a previous user survives; save() further down
                    // persists the new set.
                    preferences.clear();
                    preferences.setAuthorization(session.getAuthorization());
                    preferences.setUsername(session.getCode());
                    preferences.setLevel(session.getCount());
                    preferences.setProfile(session.getLimit());
                    preferences.setReceipt(session.getReceipt());
                    preferences.setLabel(session.getLabel());
                    if(data.has("isTempVersion"))
                        preferences.setTempVersion(data.getInt("isTempVersion"));
                    else
                        preferences.setTempVersion(0);
                    // Stores whether the key is present, not its value.
                    preferences.setHasCheckout(data.has("hasCheckout"));
                    preferences.save();
                    updateScreen();
                }
                // Raised even in PERMISSION_REQUEST mode, where only the session field changes.
                loggedIn.setValue(true);
            } else if(payload.getCount() == 6){
                password.setValue("");
                errorMessage.setValue(getApplication().getApplicationContext().getResources().getString(AppStrings.login_rejected));
            } else {
                errorMessage.setValue(getApplication().getApplicationContext().getResources().getString(AppStrings.login_failed));
            }
        }catch (Exception e){
            // Any parsing failure becomes a readable message tagged "L"; the finally block still
            // ends the loading state.
            errorMessage.setValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), e, "L"));
        } finally {
            loading.setValue(false);
        }
    }

    private void handleLoginError(VolleyError error) {
        // Network failures also clear the password, as a rejection does.
        errorMessage.setValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), error, "L"));
        password.setValue("");
        loading.setValue(false);
    }

    /**
     * Matches the form username without regard to case: "portaria" gives LOBBY, "Despacho" gives
     * DISPATCH, and anything else, including a null username read as "", gives RESTAURANT.
     */
    private void updateScreen(){
        String[] dispatchRooms = {"DESPACHO", "PRONTO", "TA"};
        String[] waitRooms = {"PORTARIA"};
        String code = username.getValue() == null ? "" : username.getValue();

        if (Arrays.asList(waitRooms).contains(code.toUpperCase())) {
            screen = Screen.LOBBY;
        } else if (Arrays.asList(dispatchRooms).contains(code.toUpperCase())) {
            screen = Screen.DISPATCH;
        } else {
            screen = Screen.RESTAURANT;
        }
    }

    public LiveData getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getLoggedIn() {
        return loggedIn;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public enum Screen { RESTAURANT, LOBBY, DISPATCH, REFRESH_TOKEN, PERMISSION_REQUEST }

    public boolean canLogin() {
        return hasUsername() && hasPassword();
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(password.getValue());
    }

    public boolean hasUsername() {
        // Both non-empty and accepted by AppUtils.isValidUsername; canLogin needs this and a
        // non-empty password.
        return !TextUtils.isEmpty(username.getValue()) && AppUtils.isValidUsername(username.getValue());
    }

    public void setUsername(String username) {
        this.username.setValue(username);
    }
}
