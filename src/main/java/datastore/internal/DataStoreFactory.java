package datastore.internal;

import V3.H_2;

import java.util.List;

public final class DataStoreFactory {
   public static final DataStoreFactory INSTANCE = new DataStoreFactory();

   private DataStoreFactory() {
   }

   public final DataStore create(Serializer serializer, o0.b_2 corruptionHandler, List migrations, H_2 scope, L3.a_2 produceFile) {
      CorruptionHandler handler;
      // A null handler is replaced by a new o0.a_2, so the store always receives one.
      if (corruptionHandler == null) {
         handler = new o0.a_2();
      } else {
         handler = corruptionHandler;
      }

      List list = A3.l_2.b(n0.d_2.a.b(migrations));
      return new n0.l_2(produceFile, serializer, list, handler, scope);
   }
}
