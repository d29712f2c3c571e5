/*
 * Serializer contract with a default value and stream read and write in suspend-call form;
 * readFrom may throw CorruptionException.
 */
package datastore.internal;

import androidx.datastore.core.CorruptionException;

import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {
   Object createDefault();

   Object readFrom(InputStream input, kotlin.coroutines.Continuation continuation) throws CorruptionException;

   Object writeTo(Object value, OutputStream output, kotlin.coroutines.Continuation continuation);
}
