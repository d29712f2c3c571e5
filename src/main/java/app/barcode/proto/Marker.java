/*
 * Protobuf-lite message with no fields: its message info gets a null objects array, and its
 * default instance is created and registered in one static block.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class Marker extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Marker defaultInstance;

    static {
        Marker marker = new Marker();
        // Assigned before registration, so ordinal 5 in dynamicMethod returns the same object the
        // runtime registered.
        defaultInstance = marker;
        GeneratedMessageLite.registerDefaultInstance(Marker.class, marker);
    }

    private Marker() {
    }

    // Answers the protobuf runtime's requests, selected by ordinal.
    @Override
    protected final Object dynamicMethod(MethodToInvoke i, Object obj, Object obj2) {
        int i2 = i.ordinal();
        // Ordinal 0 returns 1, so the message always counts as initialized; ordinal 1 and any
        // ordinal above 5 get null.
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new Marker();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : defaultInstance;
            }
            return new MarkerBuilder(null);
        }
        return GeneratedMessageLite.newMessageInfo(defaultInstance, "", null);
    }
}
