/*
 * A member-less type with only a private constructor.
 */
package app.barcode.proto2;

final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
