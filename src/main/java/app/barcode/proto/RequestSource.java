/*
 * A protobuf-lite builder for RequestOptions, seeded with its shared default instance whatever
 * parent is passed.
 */
package app.barcode.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class RequestSource extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    RequestSource(BuilderFactory parent) {
        super(RequestOptions.defaultInstance);
    }
}
