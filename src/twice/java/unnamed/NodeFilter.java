/*
 * Singleton used as a Kotlin Function1; invoke boxes the instanceof result, so null input gives
 * false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Matches objects that are {@link ConfigEditor} instances.
 */
public final class NodeFilter implements Function1<Object, Boolean> {
    public static final NodeFilter INSTANCE = new NodeFilter();

    public final Boolean matches(Object it) {
        return it instanceof ConfigEditor;
    }

    @Override
    public Boolean invoke(Object it) {
        return matches(it);
    }
}
