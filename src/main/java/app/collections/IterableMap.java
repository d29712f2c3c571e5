/*
 * Keeps key/value entries in a doubly linked list in insertion order, and never replaces the value
 * of a key that is already present. Every iterator it hands out is registered as a remove listener
 * in a weak map. Before it unlinks a node, remove notifies each live listener, so an iterator can
 * still read the node's prev and next links to move past it. The ascending and descending
 * iterators walk a span that is set when they are created. The listener iterator follows live next
 * links, so it also reaches entries appended later.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Insertion-ordered linked map whose iterators stay valid when entries are removed. */
public class IterableMap implements Iterable {
    /**
     * Keys are the registered iterators, held weakly so an iterator drops out once nothing else
     * refers to it; the Boolean value is never read.
     */
    private final WeakHashMap listeners = new WeakHashMap();
    Node head;
    private int size = 0;
    private Node tail;

    static class Node implements Map.Entry {
        final Object key;
        Node next;
        Node prev;
        final Object value;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Object getKey() {
            return this.key;
        }

        public Object getValue() {
            return this.value;
        }

        public Object setValue(Object newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        /**
         * Only another Node can be equal, and both key and value must match by equals.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            if (!this.key.equals(node.key) || !this.value.equals(node.value)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    public static abstract class RemoveListener {
        abstract void onRemove(Node node);
    }

    static class AscendingIterator extends BaseIterator {
        AscendingIterator(Node start, Node end) {
            super(start, end);
        }

        @Override
        Node stepForward(Node current) {
            return current.next;
        }

        @Override
        Node stepBack(Node current) {
            return current.prev;
        }
    }

    private static class DescendingIterator extends BaseIterator {
        DescendingIterator(Node start, Node end) {
            super(start, end);
        }

        @Override
        Node stepForward(Node current) {
            return current.prev;
        }

        @Override
        Node stepBack(Node current) {
            return current.next;
        }
    }

    /**
     * Base for the two span iterators: pending is the next node to return and end is the last one,
     * so anything appended after creation lies outside the span; subclasses only choose which link
     * counts as forward.
     */
    private static abstract class BaseIterator extends RemoveListener implements Iterator {
        Node end;
        Node pending;

        BaseIterator(Node start, Node end) {
            this.end = end;
            this.pending = start;
        }

        abstract Node stepBack(Node node);

        abstract Node stepForward(Node node);

        public boolean hasNext() {
            return this.pending != null;
        }

        public Map.Entry next() {
            Node currentNode = this.pending;
            this.pending = advance();
            return currentNode;
        }

        /**
         * Gives the node after pending, or null once pending is the end or the end has been
         * cleared, so iteration stops right after the end node is returned.
         */
        private Node advance() {
            Node current = this.pending;
            Node last = this.end;
            if (current == last || last == null) {
                return null;
            }
            return stepForward(current);
        }

        @Override
        public void onRemove(Node node) {
            // When the removed node is both the next to return and the last, nothing is left to
            // visit, so the whole span is cleared.
            if (this.end == node && node == this.pending) {
                this.end = null;
                this.pending = null;
            }
            Node last = this.end;
            if (last == node) {
                this.end = stepBack(last);
            }
            if (this.pending == node) {
                this.pending = advance();
            }
        }
    }

    /** Iterator that also reaches entries appended after it was created. */
    public class ListenerIterator extends RemoveListener implements Iterator {
        /**
         * cursor is the node last returned; while initial is true nothing has been returned yet,
         * and the next call starts from whatever is the head at that moment.
         */
        private Node cursor;
        private boolean initial = true;

        ListenerIterator() {
        }

        public boolean hasNext() {
            if (this.initial) {
                return IterableMap.this.head != null;
            }
            Node node = this.cursor;
            if (node == null || node.next == null) {
                return false;
            }
            return true;
        }

        /**
         * If the cursor is removed it steps back to its predecessor, so the next call reads that
         * node's relinked next link; with no predecessor the iterator restarts from the head. For
         * A, B, C after A and B were returned, removing B sets the cursor to A, and next then
         * returns C.
         */
        @Override
        void onRemove(Node node) {
            Node current = this.cursor;
            if (node == current) {
                this.cursor = current.prev;
                this.initial = this.cursor == null;
            }
        }

        /**
         * Reads next links at call time, so entries appended after creation are returned too; once
         * hasNext is false this returns null rather than throwing.
         */
        public Map.Entry next() {
            if (this.initial) {
                this.initial = false;
                this.cursor = IterableMap.this.head;
                return this.cursor;
            }
            Node node = this.cursor;
            this.cursor = node != null ? node.next : null;
            return this.cursor;
        }
    }

    public Map.Entry eldest() {
        return this.head;
    }

    public Map.Entry newest() {
        return this.tail;
    }

    /**
     * The span runs from head to tail as they stand now, and on an empty map hasNext is false at
     * once.
     */
    public Iterator iterator() {
        AscendingIterator iterator = new AscendingIterator(this.head, this.tail);
        this.listeners.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    public Iterator descendingIterator() {
        DescendingIterator iterator = new DescendingIterator(this.tail, this.head);
        this.listeners.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    public ListenerIterator listenerIterator() {
        ListenerIterator iter = new ListenerIterator();
        this.listeners.put(iter, Boolean.valueOf(false));
        return iter;
    }

    /**
     * Scans linearly from the head with key equals, so cost grows with size; it is protected, so a
     * subclass can supply an indexed lookup used by putIfAbsent and remove.
     */
    protected Node findNode(Object k) {
        for (Node node = this.head; node != null; node = node.next) {
            if (node.key.equals(k)) {
                return node;
            }
        }
        return null;
    }

    public Object putIfAbsent(Object k, Object v) {
        Node current = findNode(k);
        if (current != null) {
            return current.value;
        }
        appendNode(k, v);
        return null;
    }

    /**
     * Links the new node after the tail, or makes it both head and tail when the list is empty,
     * and returns the new node.
     */
    Node appendNode(Object k, Object v) {
        Node node = new Node(k, v);
        this.size++;
        Node last = this.tail;
        if (last == null) {
            this.head = node;
            this.tail = node;
        } else {
            last.next = node;
            node.prev = last;
            this.tail = node;
        }
        return node;
    }

    public Object remove(Object k) {
        Node current = findNode(k);
        if (current == null) {
            return null;
        }
        this.size--;
        // Listeners must see the node before its links change; unlinking first would leave an
        // iterator sitting on the node with no way to step past it.
        if (!this.listeners.isEmpty()) {
            for (RemoveListener listener : (Set<RemoveListener>) this.listeners.keySet()) {
                listener.onRemove(current);
            }
        }
        Node prevNode = current.prev;
        if (prevNode != null) {
            prevNode.next = current.next;
        } else {
            this.head = current.next;
        }
        Node nextNode = current.next;
        if (nextNode != null) {
            nextNode.prev = prevNode;
        } else {
            this.tail = prevNode;
        }
        current.prev = null;
        current.next = null;
        return current.value;
    }

    public int size() {
        return this.size;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(((Map.Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Adds up the entry hashes, so the result does not depend on order, although equals does.
     */
    public int hashCode() {
        Iterator iterator = iterator();
        int h = 0;
        while (iterator.hasNext()) {
            h += ((Map.Entry) iterator.next()).hashCode();
        }
        return h;
    }

    /**
     * Equal only to another IterableMap of the same size whose entries match pairwise in insertion
     * order; each call walks both lists with fresh registered iterators.
     */
    public boolean equals(Object obj) {
        boolean remaining = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableMap)) {
            return false;
        }
        IterableMap other = (IterableMap) obj;
        if (size() != other.size()) {
            return false;
        }
        Iterator<Map.Entry> iter1 = iterator();
        Iterator<Map.Entry> iter2 = other.iterator();
        while (iter1.hasNext() && iter2.hasNext()) {
            Object next1 = iter1.next();
            Object next2 = iter2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        if (iter1.hasNext() || iter2.hasNext()) {
            remaining = true;
        }
        return !remaining;
    }
}
