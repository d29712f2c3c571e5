/*
 * Builder for ScanRequest whose setters copy the working instance, build the argument builder, and
 * pass the result to a static ScanRequest setter.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ScanRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    ScanRequestBuilder(ScanRequestBuilderParent scanRequestBuilderParent) {
        super(ScanRequest.defaultInstance);
    }

    public final ScanRequestBuilder setOptions(DetectorOptionsBuilder detectorOptionsBuilder) {
        copyOnWrite();
        ScanRequest.setOptions((ScanRequest) this.instance, (DetectorOptions) detectorOptionsBuilder.build());
        return this;
    }

    public final ScanRequestBuilder setRequestSource(RequestSource requestSource) {
        copyOnWrite();
        // The built value is cast to RequestOptions, so a build result of any other type throws
        // ClassCastException.
        ScanRequest.setRequestSource((ScanRequest) this.instance, (RequestOptions) requestSource.build());
        return this;
    }
}
