/*
 * Empty abstract type that the builders' constructors take as their parent argument.
 */
package app.barcode.proto;

abstract class BuilderFactory {
    BuilderFactory() {
    }
}
