/*
 * Orders strings by the double each parses to, so "10" follows "9"; a non-numeric string makes
 * Double.parseDouble throw NumberFormatException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NumericStringComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        int s = 0;
        Comparable comparable = (Comparable) Double.valueOf(Double.parseDouble(s1));
        String s2 = (String) o2;
        Comparable comparable2 = comparable;
        int s3 = 0;
        return ComparisonsKt.compareValues(comparable2, (Comparable) Double.valueOf(Double.parseDouble(s2)));
    }
}
