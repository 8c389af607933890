/*
 * Shared predicate object usable as a Kotlin Function1; it yields true only for IndexedCell
 * instances, and null yields false.
 */
package unnamed;

import javafx.scene.control.IndexedCell;

import kotlin.jvm.functions.Function1;

public final class CellFilter implements Function1<Object, Boolean> {
    public static final CellFilter INSTANCE = new CellFilter();

    public final Boolean matches(Object it) {
        return it instanceof IndexedCell;
    }

    @Override
    public Boolean invoke(Object it) {
        return matches(it);
    }
}
