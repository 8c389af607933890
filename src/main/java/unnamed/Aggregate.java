/*
 * Enumerates the aggregation functions a chart value can use. Each constant carries a short
 * lowercase label, for example avg for AVERAGE and count_distinct for COUNT_DISTINCT.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum Aggregate {
   SUM("sum"),
   AVERAGE("avg"),
   COUNT("count"),
   COUNT_DISTINCT("count_distinct"),
   MIN("min"),
   MAX("max");

   @NotNull
   public static final DataFinder COMPANION = DataFinder.INSTANCE;
   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<Aggregate> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private Aggregate(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<Aggregate> getEntries() {
      return entries;
   }
}
