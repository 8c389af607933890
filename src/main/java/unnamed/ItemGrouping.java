/*
 * Kotlin Grouping over tool definitions that keys each one by its name, so grouping operations
 * such as eachCount gather tools that share a name.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.Grouping;

import org.jetbrains.annotations.NotNull;

public final class ItemGrouping implements Grouping {
   @NotNull
   final Iterable<ToolDefinition> items;

   public ItemGrouping(@NotNull Iterable<ToolDefinition> items) {
      this.items = items;
   }

   @NotNull
   public Iterator sourceIterator() {
      // A new iterator is taken from the iterable on each call, so the grouping can be run more
      // than once if the iterable allows it.
      return this.items.iterator();
   }

   public Object keyOf(Object element) {
      ToolDefinition it = (ToolDefinition)element;
      return it.getName();
   }
}
