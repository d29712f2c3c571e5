/*
 * Empty abstract type that ScanRequestBuilder's constructor takes and ignores.
 */
package app.barcode.proto;

abstract class ScanRequestBuilderParent {
    ScanRequestBuilderParent() {
    }
}
