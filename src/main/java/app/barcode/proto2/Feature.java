/*
 * Read-only lite protobuf message holding a name, a value, an enabled flag and a kind code. One
 * default instance is created and registered with the runtime when the class loads, and
 * getDefaultInstance returns that same object. The runtime uses dynamicMethod to get schema info
 * that refers to ModeVerifier, and to get new instances, builders and the initialization flag.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class Feature extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Feature defaultInstance = new Feature();
    private int bits;
    private int kindCode;
    private boolean enabled;
    /**
     * Starts at 2; only the fallthrough branch of dynamicMethod replaces it, with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private String name = "";
    private String value = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(Feature.class, defaultInstance);
    }

    private Feature() {
    }

    public static Feature getDefaultInstance() {
        return defaultInstance;
    }

    // Operation dispatch for the message runtime; any other operation stores the initialization flag.
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", new Object[]{"", "", "", ModeVerifier.INSTANCE, "", ""});
            case 3:
                return new Feature();
            case 4:
                return new FeatureBuilder(null);
            case 5:
                return defaultInstance;
            default:
                // Reached for any ordinal that has no case of its own, including 1; a null arg0
                // stores 0, anything else stores 1.
                byte initialized;
                if (arg0 == null) {
                    initialized = (byte) 0;
                } else {
                    initialized = (byte) 1;
                }
                this.memoizedIsInitialized = initialized;
                return null;
        }
    }

    public final String getValue() {
        return this.value;
    }

    public final String getName() {
        return this.name;
    }

    public final int getKind() {
        int result = ModeMapper.fromNumber(this.kindCode);
        // If ModeMapper returns 0 for the stored code, the kind is reported as 1 instead, so this
        // getter never returns 0.
        if (result == 0) {
            return 1;
        }
        return result;
    }
}
