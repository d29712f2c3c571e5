/*
 * Builder for Tag that starts from Tag's default instance and ignores its marker argument.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class TagBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    TagBuilder(ConstructorMarker marker) {
        super(Tag.defaultInstance);
    }
}
