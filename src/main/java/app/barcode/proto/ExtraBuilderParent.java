/*
 * Empty abstract type that ExtraBuilder's constructor takes and ignores.
 */
package app.barcode.proto;

abstract class ExtraBuilderParent {
    ExtraBuilderParent() {
    }
}
