/*
 * Enum check used by ScanResult's schema info: a number is in range only when KindMapper maps it
 * to a nonzero value.
 */
package app.barcode.proto2;

import com.google.protobuf.Internal;

final class KindVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new KindVerifier();

    private KindVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return KindMapper.fromNumber(number) != 0;
    }
}
