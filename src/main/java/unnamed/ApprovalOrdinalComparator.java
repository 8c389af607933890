/*
 * Orders ToolCategory values by ordinal, ascending, so they sort in enum declaration order; any
 * argument that is not a ToolCategory makes the cast throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ApprovalOrdinalComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ToolCategory left = (ToolCategory) obj;
        int i = 0;
        Comparable a = Integer.valueOf(left.ordinal());
        ToolCategory right = (ToolCategory) obj2;
        int i1 = 0;
        return ComparisonsKt.compareValues(a, Integer.valueOf(right.ordinal()));
    }
}
