/*
 * Protobuf-lite message with two private fields, an Object and an int starting at 0, and no
 * setters. dynamicMethod hands the runtime fresh instances, a ResultEntryBuilder or the registered
 * default. It builds its message info from an array that names Marker, Score and Extra.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultEntry extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final ResultEntry defaultInstance = new ResultEntry();
    private Object zze;
    /**
     * Explicitly 0, the same value a Java int field gets by default.
     */
    private int zzd = 0;

    static {
        GeneratedMessageLite.registerDefaultInstance(ResultEntry.class, defaultInstance);
    }

    private ResultEntry() {
    }

    // Answers the protobuf runtime's requests, selected by ordinal.
    @Override
    protected final Object dynamicMethod(MethodToInvoke i, Object obj, Object obj2) {
        int i2 = i.ordinal();
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ResultEntry();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : defaultInstance;
            }
            return new ResultEntryBuilder(null);
        }
        Object[] objArr = {"", "", Marker.class, Score.class, Extra.class};
        return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
    }
}
