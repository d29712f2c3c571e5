/*
 * Empty abstract type that MarkerBuilder's constructor takes and ignores.
 */
package app.barcode.proto;

abstract class MarkerBuilderParent {
    MarkerBuilderParent() {
    }
}
