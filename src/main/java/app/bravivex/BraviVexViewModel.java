/*
 * Backs the order release sheet, keeping the entered order pad id, the loading flag, the server
 * result, error text, payment confirmation and close countdown as LiveData that the sheet
 * observes. Typed text becomes an id either by parsing it directly or through an alias lookup in a
 * local SQLite table. requestRelease posts the id to the server with Volley; the reply becomes a
 * PaymentStatus, a payment confirmation or an error message, and loading is cleared in every case.
 * The sheet calls reset and cancelCountdown when it closes, returning every value to its starting
 * state.
 */
package app.bravivex;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.database.OrderIdAliasesTable;

import java.util.HashMap;
import java.util.Map;

import app.payment.AppSettings;
import app.payment.LabeledCode;
import app.payment.OrderPayload;
import app.payment.PaymentStatus;

import com.android.volley.DefaultRetryPolicy;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;

import org.json.JSONObject;

import app.resource.ids.AppStrings;

/**
 * Holds the order pad entry, the release request and its result, and the close countdown for
 * BraviVexSheet.
 */
public class BraviVexViewModel extends AndroidViewModel {

    private final MutableLiveData<Integer> braviVexId;
    private final MutableLiveData<Boolean> loading;
    private final MutableLiveData<PaymentStatus> releaseData;
    private final MutableLiveData<String> errorMessage;
    private final MutableLiveData<Boolean> paymentConfirmed;
    private final MutableLiveData<Long> countdownSeconds;
    /**
     * Opened readable in the constructor for alias lookups and closed with its helper in
     * onCleared.
     */
    private SQLiteDatabase database;
    private OrderIdAliasesTable dbHelper;
    private CountDownTimer countDownTimer;
    /**
     * A plain field rather than LiveData: the sheet reads it each time it redraws the field error.
     */
    private boolean releaseRequested = false;

    public BraviVexViewModel(Application application) {
        super(application);
        loading = new MutableLiveData<>(false);
        braviVexId = new MutableLiveData<>(0);
        releaseData = new MutableLiveData<>(null);
        errorMessage = new MutableLiveData<>("");
        // Starts without a value, so observers are not called until it is first set.
        paymentConfirmed = new MutableLiveData<>();
        countdownSeconds = new MutableLiveData<>(10L);
        dbHelper = new OrderIdAliasesTable(getApplication().getApplicationContext());
        database = dbHelper.getReadableDatabase();
    }

    public void setReleaseRequested(boolean releaseRequested) {
        this.releaseRequested = releaseRequested;
    }

    public void setPaymentConfirmed(boolean paymentConfirmed) {
        this.paymentConfirmed.setValue(paymentConfirmed);
    }

    public void setBraviVexId(int braviVexId) {

        this.braviVexId.setValue(braviVexId);
    }

    public void setOrderCode(String orderCode) {

        // Strings of nine or ten hex characters, ten-digit numbers included, are treated as
        // aliases and looked up rather than parsed; an unknown alias gives 0.
        if (orderCode.matches("^[0-9a-fA-F]{9,10}$|^[0-9]{10}$")) {
            LabeledCode codeAlias = OrderIdAliasesTable.findByAlias(database, orderCode);
            if (codeAlias != null) {
                this.braviVexId.setValue(codeAlias.getCode());
            } else {
                this.braviVexId.setValue(0);
            }
        } else {

            try {
                // Text that does not parse as an integer, such as an empty field, sets the id to 0,
                // so the release check fails. It is set only when not 0 already, as the field shows
                // 0 as empty text, which comes back here.
                this.braviVexId.setValue(Integer.parseInt(orderCode));
            } catch (Exception ignored) {
                if (this.braviVexId.getValue() == null || this.braviVexId.getValue() != 0) this.braviVexId.setValue(0);
            }
        }

    }

    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    public void setReleaseData(PaymentStatus paymentStatus) {

        this.releaseData.setValue(paymentStatus);
    }

    public void startCountdown() {

        // Ten seconds in one-second ticks; integer division floors each tick, so 9,400 ms left
        // posts 9, and onFinish posts the 0 that closes the sheet.
        countDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownSeconds.postValue(millisUntilFinished / 1000);
            }
            public void onFinish() {
                countdownSeconds.postValue(0L);
            }
        }.start();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        cancelCountdown();
        if (database != null && database.isOpen())
            database.close();
        if (dbHelper != null)
            dbHelper.close();
    }

    public void cancelCountdown() { if (countDownTimer != null) countDownTimer.cancel(); }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getLoading() { return loading; }

    public LiveData<Boolean> getPaymentConfirmed() { return paymentConfirmed; }

    public LiveData<Integer> getBraviVexId() { return braviVexId; }

    public LiveData<PaymentStatus> getReleaseData() { return releaseData; }

    public LiveData<Long> getCountdownSeconds() { return countdownSeconds; }

    public boolean canRelease() {
        return hasValidBraviVexId();
    }

    public boolean hasValidBraviVexId() {
        // Valid ids run from 1 to 999999, so a parsed eight-digit entry such as 12345678 fails
        // here.
        return (braviVexId.getValue() != null && braviVexId.getValue() > 0 && braviVexId.getValue() <= 999999);
    }

    public boolean isReleaseRequested() {
        return releaseRequested;
    }

    public void requestRelease() {

        // Set before the validity check so the sheet can flag an invalid id even when no request
        // is sent.
        this.setReleaseRequested(true);

        if (!canRelease()) return;

        loading.setValue(true);

        AppSettings appSettings = new AppSettings(getApplication().getApplicationContext());

        // An empty header map is returned, and the id, the close flag and the stored token are
        // sent as form parameters.
        enqueueRequest(
                new JsonVolleyRequest(
                        Request.Method.POST,
                        appSettings.getBaseUrl() + "restaurant/checkifOrderIsPaid",
                        null,
                        response -> handleCheckResponse((JSONObject) response), this::handleCheckError) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return new HashMap<>();
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>(3);
                        params.put("orderId", String.valueOf(braviVexId.getValue()));
                        params.put("closeOrder", "true");
                        params.put("token", appSettings.getToken());
                        return params;
                    }
                });
    }

    private void enqueueRequest(JsonVolleyRequest volleyRequest) {

        // Twelve-second initial timeout with at most one retry.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(12000, 1, 1.0f));
        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, volleyRequest);
    }

    private void handleCheckResponse(JSONObject response) {

        try {
            OrderPayload orderPayload = ResponseParser.parseResponse(response);
            // Kind 1 carries the status object; otherwise a count of 2 means the payment is
            // confirmed, and anything else becomes an error carrying the payload text.
            if (orderPayload.getKind() == 1) {
                JSONObject orderPayloadObj = orderPayload.getObject();
                releaseData.setValue(
                        new PaymentStatus(
                                orderPayloadObj.getString("cliente"),
                                statusMessage(getApplication().getApplicationContext(), orderPayloadObj.getString("situacao")),
                                parseStatus(orderPayloadObj.getString("situacao"))
                        )
                );
            } else if (orderPayload.getCount() == 2) {
                paymentConfirmed.setValue(true);
            } else {
                throw new Exception(orderPayload.getObject().toString());
            }
        } catch (Exception e) {
            errorMessage.setValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), e, "CCP"));
        } finally {
            // Runs on success and on failure, so a bad reply still re-enables the input and lets
            // the sheet be closed again.
            loading.setValue(false);
        }
    }

    private void handleCheckError(VolleyError error) {

        loading.setValue(false);
        errorMessage.setValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), error, "CCP"));
    }

    public void reset() {

        releaseRequested = false;
        // Returns every value to its starting state, except paymentConfirmed, which becomes false
        // instead of unset.
        braviVexId.setValue(0);
        releaseData.setValue(null);
        errorMessage.setValue("");
        paymentConfirmed.setValue(false);
        countdownSeconds.setValue(10L);
    }

    private static PaymentStatus.Status2 parseStatus(String statusCode) {
        // Only the first three characters are read as a number: "105" is blocked, text shorter
        // than three characters gives 0 and not found, and a non-numeric prefix throws, which
        // handleCheckResponse turns into an error message.
        return switch ((statusCode.length() < 3 ? 0 : Integer.parseInt(statusCode.substring(0, 3)))) {
            case 100, 106 -> PaymentStatus.Status2.RELEASED;
            case 101, 102, 103, 104 -> PaymentStatus.Status2.PENDING_PAYMENT;
            case 105 -> PaymentStatus.Status2.BLOCKED;
            case 110 -> PaymentStatus.Status2.FAST2PAY_SYNC_FAILURE;
            default -> PaymentStatus.Status2.NOT_FOUND;
        };
    }

    private static String statusMessage(Context ctx, String statusCode) {

        return switch ((statusCode.length() < 3 ? 0 : Integer.parseInt(statusCode.substring(0, 3)))) {
            case 100, 106 -> ctx.getString(AppStrings.statusReleased);
            case 101, 102, 103, 104 -> ctx.getString(AppStrings.statusPendingPayment);
            case 105 -> ctx.getString(AppStrings.statusBlocked);
            // For code 110 any text after the three digits is shown as is, for example "110abc"
            // gives "abc"; with nothing after them the stored sync failure text is used.
            case 110 -> statusCode.substring(3).length() > 0 ? statusCode.substring(3) : ctx.getString(AppStrings.statusSyncFailure);
            default -> ctx.getString(AppStrings.statusNotFound);
        };
    }

}
