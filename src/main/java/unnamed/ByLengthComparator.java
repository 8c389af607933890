/*
 * Orders SqlBindParameter values by the length of their keys, so that sorting puts the longest
 * keys at the head of the list.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ByLengthComparator implements Comparator<SqlBindParameter> {
    /** Longest keys first. */
    public ByLengthComparator(){}
    @Override
    public final int compare(SqlBindParameter a, SqlBindParameter b) {
        // The arguments are swapped, b before a, to get descending order. Keys of length 5 and 3
        // compare as 3 against 5, which gives a negative result, so the longer key sorts first;
        // equal lengths give 0.
        return ComparisonsKt.compareValues((Comparable) Integer.valueOf(b.getKey().length()), (Comparable) Integer.valueOf(a.getKey().length()));
    }
}
