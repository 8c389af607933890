/*
 * Enumerates the stroke styles for chart lines, solid, dashed or dotted, each with a lowercase
 * label.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum LineStyle {
   SOLID("solid"),
   DASHED("dashed"),
   DOTTED("dotted");

   @NotNull
   public static final KpiTypeFinder COMPANION = KpiTypeFinder.INSTANCE;
   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<LineStyle> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private LineStyle(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<LineStyle> getEntries() {
      return entries;
   }
}
