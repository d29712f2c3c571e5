/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.sale;

public abstract class ScannerBase {
}
