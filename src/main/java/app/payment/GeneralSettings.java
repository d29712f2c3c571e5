/*
 * Adds nothing to ApiSession beyond a constructor that passes the Context up.
 */
package app.payment;

import android.content.Context;

public class GeneralSettings extends ApiSession {

    public GeneralSettings(Context context) {
        super(context);
    }

}
