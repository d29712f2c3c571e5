/*
 * Builder for Settings that starts from Settings' default instance; the marker argument is not
 * used.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class SettingsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    SettingsBuilder(ConstructorMarker marker) {
        super(Settings.defaultInstance);
    }
}
