/*
 * Orders search table summaries by match count, highest first.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders summaries by match count, highest first. */
public final class SortKeyComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        final Comparable bKey = (Comparable) Integer.valueOf(((SearchTableSummary) b).getMatchCount());
        final Comparable aKey = (Comparable) Integer.valueOf(((SearchTableSummary) a).getMatchCount());
        // Passing b before a reverses the natural order: counts 5 and 2 give a negative result, so
        // the summary with 5 comes first.
        return ComparisonsKt.compareValues(bKey, aKey);
    }
}
