/*
 * Enumerates the chart sort orders. The axis text is x for label or y for value, and a leading
 * minus means descending.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum SortOrder {
   LABEL_ASCENDING("x"),
   /**
    * Example: -x sorts labels from Z down to A, while x sorts them from A to Z.
    */
   LABEL_DESCENDING("-x"),
   VALUE_ASCENDING("y"),
   VALUE_DESCENDING("-y");

   @NotNull
   public static final ColumnKindLookup COMPANION = ColumnKindLookup.INSTANCE;
   @NotNull
   private final String axis;
   @NotNull
   private static final EnumEntries<SortOrder> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private SortOrder(String axis) {
      this.axis = axis;
   }

   @NotNull
   public final String getAxis() {
      return this.axis;
   }

   @NotNull
   public static EnumEntries<SortOrder> getEntries() {
      return entries;
   }
}
