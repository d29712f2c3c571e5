package datastore.internal;

/**
 * Reads go through getData; changes go only through updateData's transform.
 */
public interface DataStore {
   Y3.b_2 getData();

   Object updateData(L3.p_2 transform, C3.d_2 continuation);
}
