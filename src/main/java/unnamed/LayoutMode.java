/*
 * Enumerates two layout modes, grid and flow, each with a lowercase label that getLabel returns.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum LayoutMode {
   GRID("grid"),
   FLOW("flow");

   @NotNull
   public static final LayoutFinder COMPANION = LayoutFinder.INSTANCE;
   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<LayoutMode> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private LayoutMode(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<LayoutMode> getEntries() {
      return entries;
   }
}
