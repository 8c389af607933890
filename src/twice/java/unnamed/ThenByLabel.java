/*
 * Comparator that first uses its delegate's result and, only when that result is 0, orders the
 * ColumnDefaults items by label.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * <p>Compares entities by a sequence of orders.</p>
 */
public final class ThenByLabel implements Comparator {
    final Comparator delegate;

    public ThenByLabel(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int previousCompare = this.delegate.compare(a, b);
        // Kotlin's compareValues treats equal references as 0 and puts a null label before any
        // non-null label. Otherwise it uses the labels' natural order.
        return previousCompare != 0 ? previousCompare : ComparisonsKt.compareValues((Comparable) ((ColumnDefaults) a).getLabel(), (Comparable) ((ColumnDefaults) b).getLabel());
    }
}
