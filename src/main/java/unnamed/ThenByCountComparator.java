/*
 * Wraps a comparator and breaks its ties by CallSlot count, highest count first.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ThenByCountComparator implements Comparator {
    final Comparator comparator;

    public ThenByCountComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int first = this.comparator.compare(obj, obj2);
        // The arguments are swapped for the count step: counts 5 and 2 give compareValues(2, 5) <
        // 0, so the slot with count 5 sorts first.
        return first != 0 ? first : ComparisonsKt.compareValues(Integer.valueOf(((CallSlot) obj2).getCount()), Integer.valueOf(((CallSlot) obj).getCount()));
    }
}
