package app.barcode.proto2;

import com.google.protobuf.Internal;

/**
 * Enum check that accepts only the numbers 0, 1 and 2; any other number, such as 3 or -1, is out
 * of range.
 */
final class ValueVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ValueVerifier();

    private ValueVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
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
