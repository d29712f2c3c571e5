/*
 * Store state that keeps the Throwable from a failed read and returns it from getException.
 */
package datastore.internal;

final class ReadFailureState extends StoreState {
   private final Throwable exception;

   public ReadFailureState(Throwable readException) {
      super(null);
      this.exception = readException;
   }

   public final Throwable getException() {
      return this.exception;
   }
}
