/*
 * Wraps a comparator and breaks its ties by CallSlot index, highest index first.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ThenByIndexComparator implements Comparator {
    final Comparator comparator;

    public ThenByIndexComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int first = this.comparator.compare(obj, obj2);
        // The arguments are swapped for the index step: indexes 3 and 7 give compareValues(7, 3) >
        // 0, so the slot with index 7 sorts first.
        return first != 0 ? first : ComparisonsKt.compareValues(Integer.valueOf(((CallSlot) obj2).getIndex()), Integer.valueOf(((CallSlot) obj).getIndex()));
    }
}
