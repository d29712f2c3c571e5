/*
 * Builder for Feature that starts from Feature's default instance; dynamicMethod passes null for
 * the ignored marker argument.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class FeatureBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    FeatureBuilder(ConstructorMarker marker) {
        super(Feature.defaultInstance);
    }
}
