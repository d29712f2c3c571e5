/*
 * Defines a protobuf-lite message with no fields declared here. dynamicMethod answers three
 * requests, returning the initialized flag, a new empty Score, or the default instance registered
 * when the class loads.
 */
package app.barcode.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Score extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Score defaultInstance = new Score();

    static {
        GeneratedMessageLite.registerDefaultInstance(Score.class, defaultInstance);
    }

    private Score() {
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Initialization is reported without any field check.
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                return new Score();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                // Every unlisted request, NEW_BUILDER included, gets null.
                return null;
        }
    }
}
