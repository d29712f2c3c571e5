/*
 * Builder for Metadata that starts from Metadata's default instance; the marker argument is
 * ignored and may be null.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class MetadataBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    MetadataBuilder(ConstructorMarker marker) {
        super(Metadata.defaultInstance);
    }
}
