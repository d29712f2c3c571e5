package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o1_2;

final class KindVerifier implements o1_2 {
    static final o1_2 INSTANCE = new KindVerifier();

    private KindVerifier() {
    }

    @Override
    public final boolean d(int number) {
        return KindMapper.fromNumber(number) != 0;
    }
}
