/*
 * Keeps the fields of one client form in LiveData and derives the form's flags from them. Each
 * text setter marks the form touched, stores the value and runs update, which sets editing from
 * the field rules and needsSave by comparing buildClient's result with the stored client. save
 * validates the form and posts the built client with the session's token. On messageCode 0 it
 * stores that client with the server's code, status and open tab, and raises saved and confirmed.
 * Load a client with setClient and then resetFields, because setClient alone leaves the fields as
 * they are.
 */
package app.client;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.util.Patterns;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.order.AppUtils;
import app.order.InputMasks;
import app.order.JsonVolleyRequest;
import app.payment.ApiSession;
import app.payment.ClientData;
import app.payment.OptionItem;
import app.resource.ids.AppStrings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The client form of the lobby entrance: the editable fields of one client, their rules, and the
 * table/saveClient call that registers or updates the client.
 */
public class ClientFormViewModel extends AndroidViewModel {
    /**
     * True only between save sending a request and the handling of its response or error.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Cleared together with loading being set and restored in the same handlers, so actions stay
     * off while a save is in flight.
     */
    private final MutableLiveData<Boolean> actionsEnabled = new MutableLiveData<>(true);
    private final MutableLiveData<String> name = new MutableLiveData<>("");
    private final MutableLiveData<String> birthDate = new MutableLiveData<>("");
    private final MutableLiveData<String> phone = new MutableLiveData<>("");
    private final MutableLiveData<String> email = new MutableLiveData<>("");
    /**
     * Filled in the constructor with ids 0, 1 and 2; selectedOption holds one of these ids, not a
     * list position.
     */
    private final MutableLiveData<List<OptionItem>> options = new MutableLiveData<>();
    private final MutableLiveData<Integer> selectedOption = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> editing = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> needsSave = new MutableLiveData<>(false);
    private final MutableLiveData<String> message = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> saved = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> confirmed = new MutableLiveData<>(false);
    private final ApiSession session;
    /**
     * Never null, because setClient swaps null for an empty ClientData; update compares the form
     * against it.
     */
    private ClientData client = new ClientData();
    /**
     * While true, needsSave stays true even for an unchanged registered client; a successful save
     * clears it.
     */
    private boolean loginRequired = false;
    /** Set once the user changes a field or tries to save, so an untouched form shows no error. */
    private boolean touched = false;

    public ClientFormViewModel(Application app) {
        super(app);
        session = new ApiSession(app.getApplicationContext());
        Context context = app.getApplicationContext();
        List<OptionItem> list = new ArrayList<>();
        list.add(new OptionItem(0, context.getString(AppStrings.profile_none)));
        list.add(new OptionItem(1, context.getString(AppStrings.profile_regular)));
        list.add(new OptionItem(2, context.getString(AppStrings.profile_vip)));
        options.setValue(list);
    }

    public LiveData getLoading() { return loading; }

    /** The same running save as getLoading, for the second progress bar. */
    public LiveData getProgress() { return loading; }

    public LiveData getActionsEnabled() { return actionsEnabled; }

    public LiveData getName() { return name; }

    public LiveData getBirthDate() { return birthDate; }

    public LiveData getPhone() { return phone; }

    public LiveData getEmail() { return email; }

    public LiveData getOptions() { return options; }

    public LiveData getSelectedOption() { return selectedOption; }

    /** True while a field breaks its rule, so the form cannot be confirmed or saved yet. */
    public LiveData getEditing() { return editing; }

    /** True when the client is new, incomplete or changed, so it must be saved before going on. */
    public LiveData getNeedsSave() { return needsSave; }

    public LiveData getMessage() { return message; }

    public LiveData getSaved() { return saved; }

    public LiveData getConfirmed() { return confirmed; }

    public ClientData getClient() { return client; }

    /**
     * Does not touch the fields or flags; call resetFields afterwards to show the new client.
     */
    public void setClient(ClientData client) {
        this.client = client == null ? new ClientData() : client;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setName(String value) { touched = true; name.setValue(value); update(); }

    public void setBirthDate(String value) { touched = true; birthDate.setValue(value); update(); }

    public void setPhone(String value) { touched = true; phone.setValue(value); update(); }

    public void setEmail(String value) { touched = true; email.setValue(value); update(); }

    /**
     * Unlike the text setters, leaves touched as it is, so picking an option alone shows no
     * errors.
     */
    public void selectOption(int id) { selectedOption.setValue(id); update(); }

    /**
     * Matches by id, not by position; returns null when no option carries the selected id, for
     * example an id of 5.
     */
    public OptionItem getSelectedItem() {
        for (OptionItem item : options.getValue()) {
            if (item.getId() == selectedOption.getValue()) return item;
        }
        return null;
    }

    public void setMessage(String value) { message.setValue(value); }

    public void setSaved(boolean value) { saved.setValue(value); }

    /** Puts the client's own values back in every field. */
    public void resetFields() {
        // Cleared so the restored values show no errors until the user edits again.
        touched = false;
        name.setValue(client.getName());
        Date date = client.getBirthDate();
        // A missing birth date shows as an empty field; any other date is formatted as dd/MM/yyyy,
        // so 5 March 1990 becomes 05/03/1990.
        birthDate.setValue(date == null ? "" : dateFormat().format(date));
        phone.setValue(client.getPhone());
        email.setValue(client.getEmail());
        selectedOption.setValue(client.getOptionId());
        // Runs once after all fields are set, so the flags reflect the whole restored client.
        update();
    }

    public boolean shouldShowErrors() { return touched; }

    public boolean shouldShowAge() { return isBirthDateValid(); }

    /**
     * Counts characters after trimming: "  Al " has 2 and fails, while "Ana" passes.
     */
    public boolean isNameValid() { return text(name).trim().length() >= 3; }

    private boolean isFormValid() {
        return isNameValid() && isBirthDateValid() && isPhoneValid() && isEmailValid();
    }

    /** dd/MM/yyyy, before today and at most 130 years back, as the date picker allows. */
    public boolean isBirthDateValid() {
        // Null covers both a wrong shape and an impossible date such as 31/02/2000.
        Date date = parseBirthDate();
        if (date == null) return false;
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -130);
        // Compared with the current instant, so today's date, parsed as midnight, is before now
        // and passes; both ends are exclusive.
        return date.before(new Date()) && date.after(min.getTime());
    }

    public boolean isPhoneValid() {
        // Only the length of digitsOnly's result counts: 10 or 11 passes, while 9 or 12 fails.
        int digits = InputMasks.digitsOnly(text(phone)).length();
        return digits == 10 || digits == 11;
    }

    /**
     * Trims first, so surrounding spaces do not fail an otherwise well-formed address.
     */
    public boolean isEmailValid() { return Patterns.EMAIL_ADDRESS.matcher(text(email).trim()).matches(); }

    /** A copy of the client with the values of the form. */
    public ClientData buildClient() {
        // The client is written out and read back through CREATOR, and the form values are then
        // set on what CREATOR returns.
        Parcel parcel = Parcel.obtain();
        client.writeToParcel(parcel, 0);
        // Rewinds to the start after writing; a read from the end position would find no data.
        parcel.setDataPosition(0);
        ClientData built = ClientData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        built.setName(text(name).trim());
        built.setBirthDate(parseBirthDate());
        // Stored as digitsOnly's result, the same text that isPhoneValid counted.
        built.setPhone(InputMasks.digitsOnly(text(phone)));
        built.setEmail(text(email).trim());
        built.setProfile(selectedOption.getValue());
        return built;
    }

    /**
     * Sends the form to table/saveClient; the server answers with the client as it now stands,
     * which is kept and handed on as saved and confirmed.
     */
    public void save() {
        // Set even when validation fails, so a rejected save makes the errors visible.
        touched = true;
        // An invalid form returns without a request; the editing flag and the shown errors tell
        // the user why.
        if (!isFormValid()) return;
        // Built before the request, so edits made while it is in flight do not change what is
        // sent.
        ClientData data = buildClient();
        loading.setValue(true);
        actionsEnabled.setValue(false);
        JsonVolleyRequest request = new JsonVolleyRequest(Request.Method.POST, session.getBaseUrl() + "table/saveClient", null,
                response -> handleSaveResponse((JSONObject) response), this::handleError) {
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("codigo", String.valueOf(data.getCode()));
                params.put("cpf", data.getDocument());
                params.put("nome", data.getName());
                // Sent in year-month-day order, so 05/03/1990 becomes 1990-03-05; the validity
                // check above guarantees the date is not null.
                params.put("nascimento", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(data.getBirthDate()));
                params.put("telefone", data.getPhone());
                params.put("email", data.getEmail());
                params.put("perfil", String.valueOf(data.getProfile()));
                params.put("convenio", String.valueOf(data.getAgreement()));
                params.put("comandafixa", String.valueOf(data.getFixedTab()));
                params.put("estrangeiro", String.valueOf(data.isForeigner()));
                params.put("token", session.getToken());
                return params;
            }
        };
        // A save is not sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(12000, 0, 1f));
        // The response or error arrives later through handleSaveResponse or handleError, and both
        // restore loading and actionsEnabled.
        JsonVolleyRequest.send(getApplication().getApplicationContext(), this, request);
    }

    private void handleSaveResponse(JSONObject response) {
        try {
            // Only messageCode 0 counts as success; any other value shows the text under key "0",
            // or a fixed fallback when that key is absent.
            if (response.getInt("messageCode") == 0) {
                JSONObject content = response.getJSONObject("content");
                // Rebuilt from the current fields, then given the server's code, status and
                // open-tab count; a missing code or tab becomes 0, and a missing status keeps the
                // built one.
                ClientData data = buildClient();
                data.setCode(content.optLong("codigo", 0));
                data.setStatus(content.optString("status", data.getStatus()));
                data.setOpenTab(content.optInt("comandaaberta", 0));
                client = data;
                // Cleared before update so that needsSave can turn false for the freshly saved
                // client.
                loginRequired = false;
                update();
                saved.setValue(true);
                confirmed.setValue(true);
            } else {
                message.setValue(response.optString("0", "Erro não especificado pelo servidor"));
            }
        } catch (Exception e) {
            // JSON errors, such as a missing messageCode or content, land here tagged "CLI".
            message.setValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), e, "CLI"));
        } finally {
            // The finally block runs on success, on a server error and on an exception alike, so
            // this path always unlocks the form.
            loading.setValue(false);
            actionsEnabled.setValue(true);
        }
    }

    /**
     * Network or HTTP failures: unlocks the form and shows a message built from the error.
     */
    private void handleError(VolleyError error) {
        loading.setValue(false);
        actionsEnabled.setValue(true);
        message.setValue(AppUtils.buildErrorMessage(getApplication().getApplicationContext(), error, "CLI"));
    }

    private void update() {
        // editing is simply the inverse of isFormValid.
        editing.setValue(!isFormValid());
        ClientData data = buildClient();
        // Changed when name, phone, email, profile or birth date differs from the stored client;
        // two null birth dates count as equal, and one null as different.
        boolean changed = !data.getName().equals(client.getName()) || !data.getPhone().equals(client.getPhone())
                || !data.getEmail().equals(client.getEmail()) || data.getProfile() != client.getProfile()
                || (data.getBirthDate() == null ? client.getBirthDate() != null : !data.getBirthDate().equals(client.getBirthDate()));
        // For example, a registered client with no edits and loginRequired false gives false,
        // while any single edit or an unregistered client gives true.
        needsSave.setValue(!client.isRegistered() || loginRequired || changed);
    }

    private Date parseBirthDate() {
        String value = text(birthDate);
        // The shape check comes first; the strict format then rejects values such as 32/01/2000 or
        // 29/02/2001.
        if (!value.matches("\\d{2}/\\d{2}/\\d{4}")) return null;
        try {
            return dateFormat().parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat dateFormat() {
        // Builds a new instance on every call. It is non-lenient, so out-of-range days or months
        // fail instead of rolling over.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        return format;
    }

    private static String text(LiveData<String> value) {
        // Null values read as empty strings, so the validators never see null.
        return value.getValue() == null ? "" : value.getValue();
    }
}
