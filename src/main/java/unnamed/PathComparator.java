/*
 * Orders paths by the text of their last name element, ignoring directories; a path with no name
 * element, such as a root, has a null getFileName and fails.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PathComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Path p1 = (Path) o1;
        int p = 0;
        Comparable comparable = (Comparable) p1.getFileName().toString();
        Path p2 = (Path) o2;
        Comparable comparable2 = comparable;
        int p3 = 0;
        return ComparisonsKt.compareValues(comparable2, (Comparable) p2.getFileName().toString());
    }
}
