/*
 * Read-only lite protobuf message carrying a label and a description, both empty by default. Its
 * single default instance is created and registered with the runtime at class load, and
 * getDefaultInstance hands out that same object. The runtime calls dynamicMethod to read or store
 * the initialization flag, to build the schema info, and to create new instances or builders.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class Metadata extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Metadata defaultInstance = new Metadata();
    private int bits;
    /**
     * Starts at 2 and is changed to 0 or 1 only through the fallthrough branch of dynamicMethod.
     */
    private byte memoizedIsInitialized = 2;
    private String label = "";
    private String description = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(Metadata.class, defaultInstance);
    }

    private Metadata() {
    }

    public static Metadata getDefaultInstance() {
        return defaultInstance;
    }

    // Operation dispatch for the message runtime; any other operation stores the initialization flag.
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new Metadata();
            case 4:
                return new MetadataBuilder(null);
            case 5:
                return defaultInstance;
            default:
                // Any ordinal not listed lands here; whether arg0 is null decides between storing
                // 0 and 1, and null is returned.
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

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }
}
