/*
 * Orders CallSlots by their call's sort key, largest first, because the right argument's key is
 * passed first; a null key sorts after non-null keys.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator2 implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        CallSlot right = (CallSlot) obj2;
        int i = 0;
        Comparable a = right.getCall().getSortKey();
        CallSlot left = (CallSlot) obj;
        int i1 = 0;
        return ComparisonsKt.compareValues(a, left.getCall().getSortKey());
    }
}
