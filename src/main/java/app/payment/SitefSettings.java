/*
 * Reads stored connection settings from the preferences inherited from ApiSession, with the empty
 * string as the default for each text value.
 */
package app.payment;

import android.content.Context;

public class SitefSettings extends ApiSession {

    public SitefSettings(Context context) {
        super(context);
    }

    public CommunicationMode getCommunicationMode() {
        // Stored as an int under com_externa. An absent key gives SOFTWARE_EXPRESS, and an int no
        // mode carries, such as 9, gives NONE.
        return CommunicationMode.fromValue(preferences.getInt("com_externa", CommunicationMode.SOFTWARE_EXPRESS.getValue()));
    }

    public String getCompanyName() {
        return preferences.getString("empresa_sitef", "");
    }

    public String getAddress() {
        return preferences.getString("endereco_sitef", "");
    }

    public String getRegistrationToken() {
        return preferences.getString("tokenRegistroTlsOrOtp", "");
    }
}
