package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o1_2;

final class ModeVerifier implements o1_2 {
    static final o1_2 INSTANCE = new ModeVerifier();

    private ModeVerifier() {
    }

    @Override
    public final boolean d(int number) {
        return ModeMapper.fromNumber(number) != 0;
    }
}
