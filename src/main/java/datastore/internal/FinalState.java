/*
 * Terminal store state that keeps the Throwable given at construction and returns it from
 * getException.
 */
package datastore.internal;

final class FinalState extends StoreState {
   private final Throwable exception;

   public FinalState(Throwable finalException) {
      super(null);
      this.exception = finalException;
   }

   public final Throwable getException() {
      return this.exception;
   }
}
