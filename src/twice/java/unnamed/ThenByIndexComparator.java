package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator that uses a delegate comparator first and then falls back to the index.
 */
public final class ThenByIndexComparator implements Comparator<ColumnDefaults> {

    /**
     * Raw type; the constructor only accepts comparators of ColumnDefaults.
     */
    final Comparator delegate;

    /**
     * Creates a comparator that applies the given delegate before comparing by index.
     *
     * @param delegate the primary comparator
     */
    public ThenByIndexComparator(final Comparator<ColumnDefaults> delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Compares by the delegate comparator first, then by index as a tie breaker.
     */
    @Override
    public final int compare(final ColumnDefaults a, final ColumnDefaults b) {
        final int value = delegate.compare(a, b);
        // Index breaks ties so equal delegate results still give a stable, repeatable order; a
        // null index sorts first under compareValues.
        return value != 0 ? value : ComparisonsKt.compareValues(a.getIndex(), b.getIndex());
    }
}
