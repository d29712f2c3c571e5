package datastore.internal;

/**
 * Holds a value with the hash taken when it was stored, so value types need a stable hashCode.
 */
final class ValueSnapshot extends StoreState {
   private final Object value;
   private final int valueHash;

   public ValueSnapshot(Object value, int valueHash) {
      super(null);
      this.value = value;
      this.valueHash = valueHash;
   }

   public final Object getValue() {
      return this.value;
   }

   // Throws if the value's hash no longer matches the hash taken when the snapshot was made.
   public final void checkNotMutated() {
      Object value = this.value;
      boolean unchanged;
      // A null value counts as hash 0.
      if ((value != null ? value.hashCode() : 0) == this.valueHash) {
         unchanged = true;
      } else {
         unchanged = false;
      }

      if (!unchanged) {
         throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.");
      }
   }
}
