package datastore.internal;

public interface DataUpdater {
   /**
    * Applies the given transform; the outcome is delivered via the continuation argument.
    */
   Object applyTransform(L3.p_2 transform, C3.d_2 continuation);
}
