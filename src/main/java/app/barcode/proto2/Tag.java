/*
 * Read-only lite protobuf message with a name and a list of entries, whose schema info names
 * TagEntry as the list's element type. The default instance is registered at class load, and
 * dynamicMethod serves the runtime without storing any initialization state.
 */
package app.barcode.proto2;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class Tag extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final Tag defaultInstance = new Tag();
    private int bits;
    private Internal.ProtobufList entries;
    private String name;

    static {
        GeneratedMessageLite.registerDefaultInstance(Tag.class, defaultInstance);
    }

    /**
     * Starts with an empty name and the runtime's shared empty list, so neither field is ever
     * null.
     */
    private Tag() {
        this.name = "";
        this.entries = GeneratedMessageLite.emptyProtobufList();
    }

    // Operation dispatch for the message runtime; this message always reports itself initialized.
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            // There is no flag field to store into, so ordinal 1 returns null with no side effect,
            // as does any unlisted ordinal.
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", new Object[]{"", "", "", TagEntry.class});
            case 3:
                return new Tag();
            case 4:
                return new TagBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
