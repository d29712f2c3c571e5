/*
 * Defines a protobuf-lite message with no fields declared in this class. Its only default instance
 * lives in a static field set at class load, then registered; getDefaultInstance and
 * GET_DEFAULT_INSTANCE both return it.
 */
package app.barcode.proto2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Geometry extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Geometry defaultInstance = new Geometry();

    static {
        GeneratedMessageLite.registerDefaultInstance(Geometry.class, defaultInstance);
    }

    private Geometry() {
    }

    public static Geometry getDefaultInstance() {
        return defaultInstance;
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                // A fresh, empty message for each call.
                return new Geometry();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                // Other requests receive null.
                return null;
        }
    }
}
