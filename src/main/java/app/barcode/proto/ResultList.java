/*
 * Protobuf-lite message with two repeated fields, each starting as the shared empty list from
 * emptyProtobufList. It has no mutators, and dynamicMethod serves the runtime as the other
 * messages here do, with an objects array that names ResultEntry twice.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class ResultList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final ResultList defaultInstance = new ResultList();
    /**
     * The list from emptyProtobufList cannot be modified, so any code adding entries must first
     * swap in a mutableCopy, as BarcodeList.addBarcode does.
     */
    private Internal.ProtobufList zzd = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList zze = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(ResultList.class, defaultInstance);
    }

    private ResultList() {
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
                return new ResultList();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : defaultInstance;
            }
            return new ResultListBuilder(null);
        }
        Object[] objArr = {"", ResultEntry.class, "", ResultEntry.class};
        return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
    }
}
