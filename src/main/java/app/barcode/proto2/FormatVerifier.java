package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o1_2;

final class FormatVerifier implements o1_2 {
    static final o1_2 INSTANCE = new FormatVerifier();

    private FormatVerifier() {
    }

    @Override
    public final boolean d(int number) {
        return FormatMapper.fromNumber(number) != 0;
    }
}
