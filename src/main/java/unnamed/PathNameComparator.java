/*
 * Orders paths by their last name element alone, in natural string order, so /b/a.txt sorts before
 * /a/b.txt.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.io.path.PathsKt;

public final class PathNameComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        Path p1 = (Path) a;
        Comparable name1 = (Comparable) PathsKt.getName(p1);
        Path p2 = (Path) b;
        return ComparisonsKt.compareValues(name1, (Comparable) PathsKt.getName(p2));
    }
}
