/*
 * Protobuf-lite message holding one repeated list of Barcode messages. A shared default instance
 * is built and registered with the runtime when the class loads. newBuilder asks that instance for
 * a builder, which the runtime obtains through dynamicMethod. addBarcode appends to a given
 * message's list, first copying the list if it is still the shared immutable empty list.
 */
package app.barcode.proto;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class BarcodeList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Initialized before the static block runs, so the registration below never sees null.
     */
    static final BarcodeList defaultInstance = new BarcodeList();
    Internal.ProtobufList barcodes = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(BarcodeList.class, defaultInstance);
    }

    private BarcodeList() {
    }

    public static BarcodeListBuilder newBuilder() {
        return (BarcodeListBuilder) defaultInstance.createBuilder();
    }

    /**
     * Mutates the passed message directly; the null check via getClass throws before the list is
     * touched.
     */
    static void addBarcode(BarcodeList barcodeList, Barcode barcode) {
        barcode.getClass();
        Internal.ProtobufList list = barcodeList.barcodes;
        // Replace an immutable list with a mutable copy before adding.
        if (!list.isModifiable()) {
            barcodeList.barcodes = GeneratedMessageLite.mutableCopy(list);
        }
        barcodeList.barcodes.add(barcode);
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
                return new BarcodeList();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : defaultInstance;
            }
            return new BarcodeListBuilder(null);
        }
        Object[] objArr = {"", Barcode.class};
        return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
    }
}
