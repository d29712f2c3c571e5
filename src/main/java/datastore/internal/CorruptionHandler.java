/*
 * Handles a CorruptionException in suspend-call form, taking a trailing Kotlin Continuation.
 */
package datastore.internal;

import androidx.datastore.core.CorruptionException;

public interface CorruptionHandler {
   Object handleCorruption(CorruptionException ex, kotlin.coroutines.Continuation continuation);
}
