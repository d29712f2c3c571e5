/*
 * Empty abstract type that ResultListBuilder's constructor takes and ignores.
 */
package app.barcode.proto;

abstract class ResultListBuilderParent {
    ResultListBuilderParent() {
    }
}
