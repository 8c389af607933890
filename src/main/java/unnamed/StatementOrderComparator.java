/*
 * Sorts keys by the priority each one maps to, lowest first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class StatementOrderComparator implements Comparator {
    final Map priorities;

    public StatementOrderComparator(final Map map) {
        // Keeps the given map itself, so later changes to it alter the ordering.
        this.priorities = map;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        // A key absent from the map gives null, which compareValues puts before any priority.
        return ComparisonsKt.compareValues((Comparable) this.priorities.get(o1), (Comparable) this.priorities.get(o2));
    }
}
