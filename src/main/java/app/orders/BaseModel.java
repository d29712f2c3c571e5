/*
 * Empty abstract base type that has no fields or methods.
 */
package app.orders;

public abstract class BaseModel {
}
