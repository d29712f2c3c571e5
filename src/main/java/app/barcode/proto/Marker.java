package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class Marker extends k1_2 implements N1_2 {
    static final Marker zzb;

    static {
        Marker marker = new Marker();
        zzb = marker;
        k1_2.A(Marker.class, marker);
    }

    private Marker() {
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
                return new Marker();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : zzb;
            }
            return new MarkerBuilder(null);
        }
        return k1_2.x(zzb, "", null);
    }
}
