/*
 * Defines a protobuf-lite message with no fields declared in this class. The one default instance
 * is made and handed to the runtime when the class loads, and getDefaultInstance returns that same
 * object.
 */
package app.barcode.proto2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Summary extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Summary defaultInstance = new Summary();

    static {
        GeneratedMessageLite.registerDefaultInstance(Summary.class, defaultInstance);
    }

    private Summary() {
    }

    public static Summary getDefaultInstance() {
        return defaultInstance;
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                // A new empty instance each time.
                return new Summary();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                // Unhandled requests, NEW_BUILDER included, yield null.
                return null;
        }
    }
}
