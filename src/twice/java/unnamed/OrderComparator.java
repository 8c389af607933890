/*
 * Sorts OrderedEntry items by getOrder using compareValues, which puts a null order first. Any
 * other element type fails with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class OrderComparator implements Comparator {
    public final int compare(Object leftObj, Object rightObj) {
        OrderedEntry left = (OrderedEntry)leftObj;
        Comparable leftOrder = left.getOrder();
        OrderedEntry right = (OrderedEntry)rightObj;

        return ComparisonsKt.compareValues(leftOrder, right.getOrder());
    }
}
