/*
 * Orders PathFilter objects by how many segments each has, fewest first; a filter with 2 segments
 * precedes one with 3.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ListSizeComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(
                Integer.valueOf(((PathFilter)a).getSegments().size()),
                Integer.valueOf(((PathFilter)b).getSegments().size())
        );
    }
}
