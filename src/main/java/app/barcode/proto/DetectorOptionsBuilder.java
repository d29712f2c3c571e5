/*
 * Builder for DetectorOptions whose setters copy the working instance, forward to the message's
 * package-private setters, and return this for chaining.
 */
package app.barcode.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DetectorOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    DetectorOptionsBuilder(BuilderFactory builderFactory) {
        super(DetectorOptions.defaultInstance);
    }

    /**
     * The passed builder is built at call time, and that resulting message is what gets stored.
     */
    public final DetectorOptionsBuilder setBarcodeList(BarcodeListBuilder barcodeListBuilder) {
        copyOnWrite();
        ((DetectorOptions) this.instance).setBarcodeList((BarcodeList) barcodeListBuilder.build());
        return this;
    }

    public final DetectorOptionsBuilder setFormat(ByteString format) {
        copyOnWrite();
        ((DetectorOptions) this.instance).setFormat(format);
        return this;
    }
}
