/*
 * Maps each communication mode to a fixed int so a mode can be stored as a number and looked up
 * again.
 */
package app.payment;

public enum CommunicationMode {
    NONE(0),
    SOFTWARE_EXPRESS(1),
    WNB_CONNECT(2),
    GSURF(3),
    TLSGWP(4);

    /**
     * Scans the constants in order. A value no constant carries, such as 7, yields NONE instead of
     * throwing.
     */
    public static CommunicationMode fromValue(int value) {
        for (CommunicationMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NONE;
    }

    public int getValue() {
        return value;
    }

    private final int value;

    CommunicationMode(int value) {
        this.value = value;
    }
}
