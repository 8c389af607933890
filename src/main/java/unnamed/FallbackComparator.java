/*
 * Orders PathFilter objects by the delegate comparator and, on a tie, by negation: compareValues
 * compares the inverted flags, false below true, so a negated filter sorts before a non-negated
 * one.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FallbackComparator implements Comparator {
    final Comparator delegate;

    public FallbackComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object object, Object comparable) {
        int nameResult = this.delegate.compare(object, comparable);
        return nameResult != 0 ? nameResult : ComparisonsKt.compareValues(
                !((PathFilter)object).isNegated(),
                !((PathFilter)comparable).isNegated()
        );
    }
}
