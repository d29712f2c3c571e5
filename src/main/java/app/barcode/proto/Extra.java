/*
 * Defines a protobuf-lite message with no fields declared here, plus its builder route:
 * NEW_BUILDER yields an ExtraBuilder, while the shared default, empty copies and the initialized
 * flag come from the other cases.
 */
package app.barcode.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Extra extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Extra defaultInstance = new Extra();

    static {
        GeneratedMessageLite.registerDefaultInstance(Extra.class, defaultInstance);
    }

    private Extra() {
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                return new Extra();
            case NEW_BUILDER:
                // The builder gets null for its parent argument.
                return new ExtraBuilder(null);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            // Any other request returns null.
            default:
                return null;
        }
    }
}
