/*
 * Keeps user account values as keyed entries on the stores inherited from ApiSession. Values are
 * written through editor and read through preferences with defaults.
 */
package app.payment;

import android.content.Context;

public class UserSettings extends ApiSession {

    public UserSettings(Context context) {
        super(context);
    }

    public void setProfile(int value) {
        editor.putInt("profile", value);
    }

    public void setTempVersion(int value) {
        // Stores true only for 1; any other int, such as 0 or 2, stores false.
        editor.putBoolean("isTempVersion", value == 1);
    }

    public void setUsername(String value) {
        editor.putString("username", value);
    }

    public int getLevel() {
        // Returns 0 when no level has been stored.
        return preferences.getInt("level", 0);
    }

    public String getUsername() {
        return preferences.getString("username", "");
    }

    public boolean hasCheckout() {
        return preferences.getBoolean("hasCheckout", false);
    }

    public void setHasCheckout(boolean value) {
        editor.putBoolean("hasCheckout", value);
    }

    public void setLevel(int value) {
        editor.putInt("level", value);
    }
}
