/*
 * Defines a protobuf-lite message with no fields declared here. The field initializer runs before
 * the static block, so the instance registered with the runtime is the same non-null object that
 * getDefaultInstance returns.
 */
package app.barcode.proto2;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Location extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Location defaultInstance = new Location();

    static {
        GeneratedMessageLite.registerDefaultInstance(Location.class, defaultInstance);
    }

    private Location() {
    }

    public static Location getDefaultInstance() {
        return defaultInstance;
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                // A new empty instance for each call.
                return new Location();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                // Requests such as NEW_BUILDER fall through to null.
                return null;
        }
    }
}
