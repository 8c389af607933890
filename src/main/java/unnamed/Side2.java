/*
 * Enumerates the two sides, left and right, each with a lowercase label.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum Side2 {
   LEFT("left"),
   RIGHT("right");

   @NotNull
   public static final ChannelLookup COMPANION = ChannelLookup.INSTANCE;
   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<Side2> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private Side2(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<Side2> getEntries() {
      return entries;
   }
}
