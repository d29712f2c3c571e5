package app.barcode.proto2;

/**
 * Maps a wire number of the kind enum to its code: 0 for a number it does not know, else the number
 * plus one.
 */
final class KindMapper {
    private KindMapper() {
    }

    static int fromNumber(int number) {
        // Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE here.
        return number < 0 ? 0 : number + 1;
    }
}
