package unnamed;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map keyed by strings.
 */
final class StringKeyMap<V> extends LinkedHashMap<String, V> {

    /**
     * Iteration follows insertion order, so keys come back in the order they were added.
     */
    public StringKeyMap() {
    }
}
