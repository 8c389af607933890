/*
 * Orders string keys by the Double each maps to in the given map, ascending; a key with no entry
 * or a null value counts as 0.0.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class MapValueComparator implements Comparator {
    final Map valuesByKey;

    public MapValueComparator(Map map) {
        this.valuesByKey = map;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        int key = 0;
        Double e1 = (Double) valuesByKey.get(key1);
        // Example: with {a=2.5, b=-1.0}, keys a, b and c sort as b (-1.0), c (0.0), a (2.5).
        Comparable value = e1 != null ? e1 : (Comparable) Double.valueOf(0.0d);
        String key2 = (String) o2;
        Comparable comparable = value;
        int key3 = 0;
        Double e2 = (Double) valuesByKey.get(key2);
        Comparable value2 = e2 != null ? e2 : (Comparable) Double.valueOf(0.0d);
        return ComparisonsKt.compareValues(comparable, (Comparable) value2);
    }
}
