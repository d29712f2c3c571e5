package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r1_2;

public final class BarcodeList extends k1_2 implements N1_2 {
    static final BarcodeList zzb = new BarcodeList();
    r1_2 zzd = k1_2.u();

    static {
        k1_2.A(BarcodeList.class, zzb);
    }

    private BarcodeList() {
    }

    public static BarcodeListBuilder newBuilder() {
        return (BarcodeListBuilder) zzb.h();
    }

    static void addBarcode(BarcodeList barcodeList, Barcode barcode) {
        barcode.getClass();
        r1_2 list = barcodeList.zzd;
        // Replace an immutable list with a mutable copy before adding.
        if (!list.a()) {
            barcodeList.zzd = k1_2.v(list);
        }
        barcodeList.zzd.add(barcode);
    }

    // Answers the protobuf runtime's requests, selected by ordinal.
    @Override
    protected final Object G(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new BarcodeList();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : zzb;
            }
            return new BarcodeListBuilder(null);
        }
        Object[] objArr = {"", Barcode.class};
        return k1_2.x(zzb, "", objArr);
    }
}
