/*
 * Immutable pair of an int code and a display label, read only through its getters.
 */
package app.payment;

public class LabeledCode {

    private final int code;

    private final String label;

    public LabeledCode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
