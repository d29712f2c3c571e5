package app.payment;

import android.content.Context;
import android.content.SharedPreferences;

import app.sale.ScanTabsFragment;

/**
 * SharedPreferences base of the settings classes. Each class keeps its own file, named after it,
 * so that clearing one (a login clears UserSettings, the data load AppSettings and PosSettings)
 * leaves the others alone. The server address lives in this class's own file, which only the
 * settings screen writes, and the token in UserSettings'; both are read from there whatever the
 * class. Setters only stage values on editor; the caller applies or commits them.
 */
public class ApiSession {
    protected final SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    /** The device's own settings: server address, establishment, terminal and the ordered-products order. */
    protected final SharedPreferences settings;
    private final SharedPreferences user;

    public ApiSession(Context context) {
        // Named after the runtime class, so every subclass writes to its own file.
        preferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        // This is a fixed name, so every subclass reads the same device file. For ApiSession
        // itself it is the same file as preferences.
        settings = context.getSharedPreferences("ApiSession", Context.MODE_PRIVATE);
        user = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // The editor stages only for preferences. Settings and user are never written through it.
        editor = preferences.edit();
    }

    public void edit() {
        // A fresh editor drops whatever was staged and not yet applied or committed.
        editor = preferences.edit();
    }

    public void apply() {
        // Writes asynchronously. commit and save write synchronously and block the caller.
        editor.apply();
    }

    public void commit() {
        editor.commit();
    }

    public void save() {
        editor.commit();
    }

    /**
     * Staged like the setters, so the values put after it in the same edit survive the apply.
     */
    public void clear() {
        editor.clear();
    }

    /**
     * The server address every request is built on, ending in "/". Empty until set.
     */
    public String getBaseUrl() {
        return settings.getString("serverUrl", "");
    }

    public String getToken() {
        return user.getString("token", "");
    }

    public void setAuthorization(String value) {
        // getToken reads the UserSettings file, so this is seen there only when called on
        // UserSettings.
        editor.putString("token", value);
    }

    public void setReceipt(String value) {
        editor.putString("receipt", value);
    }

    public void setLabel(String value) {
        editor.putString("label", value);
    }

    public boolean isForeigner() {
        return preferences.getBoolean("foreigner", false);
    }

    public void setForeigner(boolean value) {
        editor.putBoolean("foreigner", value);
    }

    /**
     * The capture tab used last in the lobby, so that the next screen opens on it.
     */
    public ScanTabsFragment.ScanMode getScanMode() {
        // valueOf throws on a stored name that is not a ScanMode constant. The default must stay a
        // constant's name.
        return ScanTabsFragment.ScanMode.valueOf(preferences.getString("scanMode", "CAMERA"));
    }

    public void putScanMode(ScanTabsFragment.ScanMode mode) {
        editor.putString("scanMode", mode.name());
    }
}
