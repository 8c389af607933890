/*
 * Sorts map entries by value, largest first, by swapping the two arguments.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryValueComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        // Example: values 3 and 5 give compareValues(5, 3) > 0, so the 5 entry sorts first; a null
        // value counts as smallest and sorts last.
        return ComparisonsKt.compareValues((Comparable) ((Map.Entry) o2).getValue(), (Comparable) ((Map.Entry) o1).getValue());
    }
}
