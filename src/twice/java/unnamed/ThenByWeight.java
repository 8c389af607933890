/*
 * Comparator that first uses its delegate's result and, only when that result is 0, orders the
 * ColumnDefaults items by weight.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * <p>Compares entities by a sequence of orders.</p>
 */
public final class ThenByWeight implements Comparator {
    final Comparator delegate;

    public ThenByWeight(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int previousCompare = this.delegate.compare(a, b);
        // Tie break example: the delegate returns 0 for equal weights of 4, so the result stays 0
        // and the two items count as equal.
        return previousCompare != 0 ? previousCompare : ComparisonsKt.compareValues((Comparable) (Integer) ((ColumnDefaults) a).getWeight(), (Comparable) (Integer) ((ColumnDefaults) b).getWeight());
    }
}
