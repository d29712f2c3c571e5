package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o1_2;

final class ValueVerifier implements o1_2 {
    static final o1_2 INSTANCE = new ValueVerifier();

    private ValueVerifier() {
    }

    @Override
    public final boolean d(int number) {
        switch (number) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }
}
