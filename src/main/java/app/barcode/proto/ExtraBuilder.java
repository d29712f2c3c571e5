/*
 * Builder seeded from Extra's default instance; its constructor ignores the argument and it adds
 * no setters.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ExtraBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    ExtraBuilder(ExtraBuilderParent extraBuilderParent) {
        super(Extra.defaultInstance);
    }
}
