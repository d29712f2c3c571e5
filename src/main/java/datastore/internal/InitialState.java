/*
 * Singleton store state with no data, shared through INSTANCE.
 */
package datastore.internal;

final class InitialState extends StoreState {
   public static final InitialState INSTANCE = new InitialState();

   private InitialState() {
      super(null);
   }
}
