/*
 * Pair of lists, left and right, that start empty when the object is created. They are returned by
 * reference so callers fill them in place, and the final fields mean the lists themselves are
 * never replaced.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ListPair3 {
    public ListPair3() {}
    @NotNull private final List left = (List) new ArrayList();
    public final List getLeft() { return this.left; }
    @NotNull private final List right = (List) new ArrayList();
    public final List getRight() { return this.right; }
}
