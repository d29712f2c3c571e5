/*
 * Applies a transform in suspend-call form, taking a trailing Kotlin Continuation.
 */
package datastore.internal;

public interface DataUpdater {
   Object applyTransform(kotlin.jvm.functions.Function2 transform, kotlin.coroutines.Continuation continuation);
}
