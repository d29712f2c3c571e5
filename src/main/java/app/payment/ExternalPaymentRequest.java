/*
 * Takes merchant details, a communication mode, an authorization string and a partial-payment
 * flag, but the constructor stores none of them. toIntent throws NotImplementedException on every
 * call.
 */
package app.payment;

import android.content.Intent;

import org.apache.commons.lang3.NotImplementedException;

public class ExternalPaymentRequest {

    public ExternalPaymentRequest(final String merchantName,
                                  final String merchantCode,
                                  final String merchantAddress,
                                  final CommunicationMode communicationMode,
                                  final String authorization,
                                  final boolean allowPartialPayments) {
    }

    public Intent toIntent() {
        // Not available in this build
        throw new NotImplementedException("toIntent not implemented for this build");
    }
}
