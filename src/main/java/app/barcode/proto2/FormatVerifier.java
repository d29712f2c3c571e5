/*
 * Enum check used by ScanResult's schema info: a number is in range only when FormatMapper maps it
 * to a nonzero value.
 */
package app.barcode.proto2;

import com.google.protobuf.Internal;

final class FormatVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new FormatVerifier();

    private FormatVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return FormatMapper.fromNumber(number) != 0;
    }
}
