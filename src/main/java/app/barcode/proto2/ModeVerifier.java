/*
 * Enum check used by Feature's schema info: a number is in range only when ModeMapper maps it to a
 * nonzero value.
 */
package app.barcode.proto2;

import com.google.protobuf.Internal;

final class ModeVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ModeVerifier();

    private ModeVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return ModeMapper.fromNumber(number) != 0;
    }
}
