/*
 * Store that exposes its data as a Flow and updates it through a suspend-style transform.
 */
package datastore.internal;

public interface DataStore {
   kotlinx.coroutines.flow.Flow getData();

   Object updateData(kotlin.jvm.functions.Function2 transform, kotlin.coroutines.Continuation continuation);
}
