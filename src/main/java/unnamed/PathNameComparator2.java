/*
 * Compares paths only by the text of their last name element, so the parent directories have no
 * effect on the order.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders paths by file name. */
public final class PathNameComparator2 implements Comparator {
    @Override
    public final int compare(Object t, Object t1) {
        Path a = (Path)t;
        int a0 = 0;
        Comparable comparable = (Comparable)a.getFileName().toString();
        Path b = (Path)t1;
        int b0 = 0;
        // Strings compare by char code, so the order is case-sensitive: "B.sql" sorts before
        // "a.sql" because 'B' (66) is less than 'a' (97).
        return ComparisonsKt.compareValues(comparable, (Comparable)b.getFileName().toString());
    }
}
