/*
 * Empty abstract type that ResultEntryBuilder's constructor takes and ignores.
 */
package app.barcode.proto;

abstract class ResultEntryBuilderParent {
    ResultEntryBuilderParent() {
    }
}
