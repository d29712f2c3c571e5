package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class ResultEntry extends k1_2 implements N1_2 {
    static final ResultEntry zzb = new ResultEntry();
    private Object zze;
    private int zzd = 0;

    static {
        k1_2.A(ResultEntry.class, zzb);
    }

    private ResultEntry() {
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
                return new ResultEntry();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : zzb;
            }
            return new ResultEntryBuilder(null);
        }
        Object[] objArr = {"", "", Marker.class, Score.class, Extra.class};
        return k1_2.x(zzb, "", objArr);
    }
}
