/*
 * Comparator that first uses its delegate's result and, only when that result is 0, orders the
 * ColumnDefaults items by priority.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * <p>Compares entities by a sequence of orders.</p>
 */
public final class ThenByPriority implements Comparator {
    final Comparator delegate;

    public ThenByPriority(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int previousCompare = this.delegate.compare(a, b);
        // Tie break example: the delegate returns 0 for priorities 7 and 3, so the result is
        // positive and the second item sorts first.
        return previousCompare != 0 ? previousCompare : ComparisonsKt.compareValues((Comparable) (Integer) ((ColumnDefaults) a).getPriority(), (Comparable) (Integer) ((ColumnDefaults) b).getPriority());
    }
}
