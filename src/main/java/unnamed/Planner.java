/*
 * A contract for an object that tests whether it accepts a tree unit within an optional scope. It
 * then applies to charts or export tasks, lays out table items from a data source, receives
 * completion results and can be reset.
 */
package unnamed;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Planner {
   boolean accepts(@NotNull TreeNodeUnit unit, @Nullable ScopeNode scope);

   boolean isReady();

   void apply(@NotNull ChartNode chart, @Nullable ScopeNode scope);

   void applyWith(@NotNull TreeNodeUnit unit, @Nullable ScopeNode scope, @NotNull ExportTask task);

   void layout(@NotNull TableNode table, @Nullable ScopeNode scope, @NotNull List items, @NotNull DataSource source, int count);

   void complete(@NotNull TreeNodeUnit unit, @Nullable ScopeNode scope, @NotNull Completion completion);

   void reset();
}
