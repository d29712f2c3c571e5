package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r1_2;

public final class ResultList extends k1_2 implements N1_2 {
    static final ResultList zzb = new ResultList();
    private r1_2 zzd = k1_2.u();
    private r1_2 zze = k1_2.u();

    static {
        k1_2.A(ResultList.class, zzb);
    }

    private ResultList() {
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
                return new ResultList();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : zzb;
            }
            return new ResultListBuilder(null);
        }
        Object[] objArr = {"", ResultEntry.class, "", ResultEntry.class};
        return k1_2.x(zzb, "", objArr);
    }
}
