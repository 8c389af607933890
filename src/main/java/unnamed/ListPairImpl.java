/*
 * Holds two ArrayLists that start empty when the object is built. The getters return the live
 * lists, so any caller's changes are seen by every other holder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class ListPairImpl implements ListPair2 {
   @NotNull
   private final List primary = (List)(new ArrayList());
   @NotNull
   private final List secondary = (List)(new ArrayList());

   @NotNull
   public List getPrimary() {
      return this.primary;
   }

   @NotNull
   public List getSecondary() {
      return this.secondary;
   }
}
