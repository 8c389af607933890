/*
 * Adapts an Iterable to Kotlin's Grouping so grouping operations can key each element by itself.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.Grouping;

public final class IterableGrouping implements Grouping {
    final Iterable source;

    public IterableGrouping(Iterable source) {
        this.source = source;
    }

    public Iterator sourceIterator() {
        // The source supplies a new iterator on every call.
        return this.source.iterator();
    }

    // Each element is its own key.
    public Object keyOf(Object element) {
        // Elements must be Strings; any other element throws ClassCastException.
        String key = (String)element;
        return key;
    }
}
