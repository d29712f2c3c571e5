/*
 * Builder seeded from Marker's default instance; the constructor ignores its argument, which
 * Marker passes as null.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class MarkerBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    MarkerBuilder(MarkerBuilderParent markerBuilderParent) {
        super(Marker.defaultInstance);
    }
}
