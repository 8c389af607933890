/*
 * A shared predicate as a Function1.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreeItemPredicate implements Function1 {
   @NotNull
   public static final TreeItemPredicate INSTANCE = new TreeItemPredicate();

   @NotNull
   public final Boolean invoke(@Nullable Object it) {
      return it instanceof PaneNode;
   }
}
