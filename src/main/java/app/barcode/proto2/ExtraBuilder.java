/*
 * Builder for the Extra message that starts from Extra's shared default instance and ignores its
 * marker argument.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ExtraBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    ExtraBuilder(ConstructorMarker marker) {
        super(Extra.defaultInstance);
    }
}
