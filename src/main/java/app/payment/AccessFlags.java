/*
 * Holds two immutable booleans, enabled and required, set once in the constructor and read
 * directly as public fields.
 */
package app.payment;

public class AccessFlags {

    public final boolean enabled;

    public final boolean required;

    public AccessFlags(boolean enabled, boolean required) {
        this.enabled = enabled;
        this.required = required;
    }
}
