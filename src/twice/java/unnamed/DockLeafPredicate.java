/*
 * Stateless singleton Kotlin one-argument function that tests whether an object is a bentofx
 * DockContainerLeaf, returning the answer to invoke as a boxed Boolean.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import software.coley.bentofx.layout.container.DockContainerLeaf;

public final class DockLeafPredicate implements Function1 {
    public static final DockLeafPredicate INSTANCE = new DockLeafPredicate();

    public final Boolean isDockLeaf(Object it) {
        return it instanceof DockContainerLeaf;
    }

    @Override
    public Object invoke(Object p1) {
        return this.isDockLeaf(p1);
    }
}
