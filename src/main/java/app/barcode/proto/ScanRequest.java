/*
 * Defines a protobuf-lite request message holding detector options and request options. The two
 * static setters store a field on a given instance and raise its presence bit; instances for the
 * runtime come from dynamicMethod, with ScanRequestBuilder as the builder.
 */
package app.barcode.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanRequest extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final ScanRequest defaultInstance = new ScanRequest();
    /**
     * Presence bits: 1 once options is set, 2 once requestOptions is set; setting both gives 3.
     */
    private int bits;
    private DetectorOptions options;
    private RequestOptions requestOptions;

    static {
        GeneratedMessageLite.registerDefaultInstance(ScanRequest.class, defaultInstance);
    }

    private ScanRequest() {
    }

    static void setOptions(ScanRequest scanRequest, DetectorOptions options) {
        // Throws NullPointerException on a null argument before anything is stored, so a field and
        // its bit change together or not at all.
        options.getClass();
        scanRequest.options = options;
        scanRequest.bits |= 1;
    }

    static void setRequestSource(ScanRequest scanRequest, RequestOptions requestOptions) {
        requestOptions.getClass();
        scanRequest.requestOptions = requestOptions;
        scanRequest.bits |= 2;
    }

    // Answers the protobuf runtime's requests; the message info is not part of this tree.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case NEW_MUTABLE_INSTANCE:
                return new ScanRequest();
            case NEW_BUILDER:
                return new ScanRequestBuilder(null);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                return null;
        }
    }
}
