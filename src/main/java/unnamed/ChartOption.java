/*
 * Enumerates the options that can be set on a chart field. Each option carries the lowercase key
 * held in label, and entries keeps them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ChartOption {
   LABEL("label"),
   COLOR("color"),
   AGGREGATE("aggregate"),
   LINE_STYLE("line_style"),
   MARKERS("markers"),
   AXIS("axis"),
   SHOW_VALUES("show_values"),
   IN_TOOLTIP("in_tooltip"),
   SORT("sort"),
   TIME_UNIT("time_unit");

   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<ChartOption> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private ChartOption(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<ChartOption> getEntries() {
      return entries;
   }
}
