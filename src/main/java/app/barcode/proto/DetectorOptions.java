/*
 * Protobuf-lite message of detector settings, most of them private fields with non-zero defaults
 * such as 10, 0.5f and 320. setBarcodeList and setFormat each store a value and mark it in the
 * bits mask. DetectorOptionsBuilder calls them after copying its instance, and dynamicMethod
 * serves the runtime as in the other messages here.
 */
package app.barcode.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DetectorOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
    static final DetectorOptions defaultInstance = new DetectorOptions();
    /**
     * Presence mask: setFormat sets 2 and setBarcodeList sets 32, so after both calls bits is 34.
     */
    int bits;
    BarcodeList barcodeList;
    private Extension zzl;
    private String zze = "";
    /**
     * Starts as ByteString.EMPTY rather than null.
     */
    ByteString format = ByteString.EMPTY;
    private int zzg = 10;
    private float zzh = 0.5f;
    private float zzi = 0.05f;
    private int zzk = 1;
    private int zzm = 320;
    private int zzn = 4;
    private int zzo = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(DetectorOptions.class, defaultInstance);
    }

    private DetectorOptions() {
    }

    public static DetectorOptionsBuilder newBuilder() {
        return (DetectorOptionsBuilder) defaultInstance.createBuilder();
    }

    /**
     * A null argument throws from getClass before the field or the mask changes.
     */
    final void setBarcodeList(BarcodeList barcodeList) {
        barcodeList.getClass();
        this.barcodeList = barcodeList;
        this.bits |= 32;
    }

    final void setFormat(ByteString format) {
        format.getClass();
        this.bits |= 2;
        this.format = format;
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
                return new DetectorOptions();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : defaultInstance;
            }
            return new DetectorOptionsBuilder(null);
        }
        Object[] objArr = {"", "", "", "", "", "", "", "", "", "", "", ""};
        return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
    }
}
