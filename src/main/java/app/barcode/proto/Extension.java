/*
 * Defines a protobuf-lite message with no fields declared here; dynamicMethod returns the shared
 * default, new empty instances or the initialized flag, and null for anything else.
 */
package app.barcode.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Extension extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Extension defaultInstance = new Extension();

    static {
        // Runs after the field initializer above, so the registered default is never null.
        GeneratedMessageLite.registerDefaultInstance(Extension.class, defaultInstance);
    }

    private Extension() {
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                return new Extension();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                return null;
        }
    }
}
