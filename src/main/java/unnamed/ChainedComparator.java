/*
 * Orders search table summaries with a supplied comparator first and, only when that reports a
 * tie, by qualified table name.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Applies the delegate first and breaks ties by qualified table name. */
public final class ChainedComparator implements Comparator {

    private final Comparator delegate;

    public ChainedComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object a, Object b) {
        final int c1 = this.delegate.compare(a, b);
        // Both arguments are cast to SearchTableSummary, so other element types throw
        // ClassCastException; compareValues puts a null name before any non-null one.
        return c1 != 0 ? c1 : ComparisonsKt.compareValues(
                (Comparable) ((SearchTableSummary) a).getQualifiedTableName(),
                (Comparable) ((SearchTableSummary) b).getQualifiedTableName());
    }
}
