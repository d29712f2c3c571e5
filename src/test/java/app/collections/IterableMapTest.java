package app.collections;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IterableMapTest {
    @Test
    public void iterationSkipsEntriesRemovedOnTheWayAndStopsAtTheOldTail() {
        IterableMap map = new FastIterableMap();
        for (String key : new String[]{"a", "b", "c", "d"}) {
            map.putIfAbsent(key, key.toUpperCase());
        }
        List<Object> seen = new ArrayList<>();
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            seen.add(entry.getKey());
            if (entry.getKey().equals("a")) {
                map.remove("b");
            } else if (entry.getKey().equals("c")) {
                map.remove("d");
                map.putIfAbsent("e", "E");
            }
        }
        assertEquals(Arrays.asList("a", "c"), seen);
        assertEquals(3, map.size());
    }
}
