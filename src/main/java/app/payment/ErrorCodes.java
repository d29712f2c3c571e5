/*
 * Turns a numeric error code given as text into one of two error kinds, and maps a kind to a
 * message resource id.
 */
package app.payment;

import app.resource.ids.AppStrings;

/**
 * Enumerates the error kinds.
 */
public abstract class ErrorCodes {

    /**
     * Error kinds, resolved from their numeric code.
     */
    public enum ErrorKind {
        NEGADA_PELO_AUTORIZADOR(Integer.MAX_VALUE),
        ERROS_DETECTADOS_INTERNAMENTE_PELA_ROTINA(Integer.MIN_VALUE);

        private final int value;

        ErrorKind(int value) {
            this.value = value;
        }

        public static ErrorKind fromValue(String value) {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so
            // callers must pass an optionally signed integer.
            final int valueInt = Integer.parseInt(value);
            for (ErrorKind kind : values()) {
                if (kind.getValue() == valueInt) {
                    return kind;
                }
            }
            // Only Integer.MAX_VALUE or Integer.MIN_VALUE match exactly; any other code falls back
            // by sign. For example, "5" gives NEGADA_PELO_AUTORIZADOR, while "0" or "-3" gives
            // ERROS_DETECTADOS_INTERNAMENTE_PELA_ROTINA.
            return valueInt > 0 ? NEGADA_PELO_AUTORIZADOR : ERROS_DETECTADOS_INTERNAMENTE_PELA_ROTINA;
        }

        public int getValue() {
            return value;
        }
    }

    public static int getErrorCode(ErrorKind kind) {
        // Every kind maps to the same code
        return AppStrings.genericError;
    }
}
