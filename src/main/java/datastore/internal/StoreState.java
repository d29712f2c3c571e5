package datastore.internal;

/**
 * Subclasses InitialState, ValueSnapshot, ReadFailureState and FinalState all pass null here.
 */
abstract class StoreState {
   private StoreState() {
   }

   // Constructor used by subclasses; the marker argument is not used.
   public StoreState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }
}
