/*
 * Holds a code and a label with an active flag that is fixed at construction, since no method here
 * changes it.
 */
package app.payment;

public class OptionItem2 {

    private final int code;

    private final String label;

    private boolean active;

    /**
     * The two-argument form starts the option inactive.
     */
    public OptionItem2(int code, String label) {
        this.code = code;
        this.label = label;
        this.active = false;
    }

    public OptionItem2(int code, String label, boolean active) {
        this.code = code;
        this.label = label;
        this.active = active;
    }


    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }
}
