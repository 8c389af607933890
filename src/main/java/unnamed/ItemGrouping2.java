/*
 * Adapts an iterable of ToolDefinition items to a Kotlin Grouping keyed by tool name, so grouping
 * operations collect tools that share a name.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.Grouping;

public final class ItemGrouping2 implements Grouping {
    final Iterable source;

    public Iterator sourceIterator() {
        return this.source.iterator();
    }

    public java.lang.Object keyOf(java.lang.Object obj) {
        // Any element that is not a ToolDefinition fails here with ClassCastException.
        ToolDefinition a = (ToolDefinition)obj;
        int a0 = 0;
        return (java.lang.Object) a.getName();
    }

    public ItemGrouping2(Iterable iterable) {
        this.source = iterable;
    }
}
