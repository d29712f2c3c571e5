/*
 * A protobuf-lite builder seeded with BarcodeList's shared default instance, whatever
 * BuilderFactory is passed.
 */
package app.barcode.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BarcodeListBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    BarcodeListBuilder(BuilderFactory parent) {
        super(BarcodeList.defaultInstance);
    }
}
