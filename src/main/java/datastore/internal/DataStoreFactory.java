/*
 * Singleton factory that builds a SingleProcessDataStore from a serializer, an optional corruption
 * handler, migrations, a coroutine scope and a function that produces the file. Its single-type
 * imports shadow the same-named interfaces in this package, so CorruptionHandler, DataStore and
 * Serializer here are the androidx.datastore.core types.
 */
package datastore.internal;

import androidx.datastore.core.CorruptionHandler;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.Serializer;
import androidx.datastore.core.SingleProcessDataStore;
import androidx.datastore.core.handlers.NoOpCorruptionHandler;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class DataStoreFactory {
   /**
    * The only instance; the private constructor prevents others.
    */
   public static final DataStoreFactory INSTANCE = new DataStoreFactory();

   private DataStoreFactory() {
   }

   public final DataStore create(Serializer serializer, ReplaceFileCorruptionHandler corruptionHandler, List migrations, CoroutineScope scope, Function0 produceFile) {
      CorruptionHandler handler;
      // A null handler is replaced by a new NoOpCorruptionHandler, so the store always receives one.
      if (corruptionHandler == null) {
         handler = new NoOpCorruptionHandler();
      } else {
         handler = corruptionHandler;
      }

      // All migrations are folded into one initializer, and the store gets a one-element list
      // holding it.
      List list = CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(migrations));
      // The file supplier comes first and the handler after the initializer list; this follows the
      // SingleProcessDataStore constructor's order.
      return new SingleProcessDataStore(produceFile, serializer, list, handler, scope);
   }
}
