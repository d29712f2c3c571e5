package app.collections;

import java.util.HashMap;
import java.util.Map;

/** IterableMap with a hash index for direct node lookup. */
public class FastIterableMap extends IterableMap {
    /**
     * Maps each key to its node. It must hold exactly the keys that are in the linked list.
     */
    private final HashMap map = new HashMap();

    @Override
    protected Node findNode(Object key) {
        return (Node) this.map.get(key);
    }

    public boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        Node current = findNode(key);
        if (current != null) {
            return current.value;
        }
        // appendNode links the node into the list first, and only then is it indexed.
        this.map.put(key, appendNode(key, value));
        return null;
    }

    @Override
    public Object remove(Object key) {
        // super.remove finds the node through this index, so the key may leave the index only
        // afterwards.
        Object old = super.remove(key);
        this.map.remove(key);
        return old;
    }

    /** Returns the entry inserted just before the given key, or null. */
    public Map.Entry getPreviousEntry(Object k) {
        if (contains(k)) {
            return ((Node) this.map.get(k)).prev;
        }
        return null;
    }
}
