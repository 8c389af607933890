/*
 * Enumerates the calendar units a date can be grouped by, from YEAR down to DAY, each with a
 * lowercase label.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum DatePart {
   YEAR("year"),
   QUARTER("quarter"),
   MONTH("month"),
   DAY("day");

   @NotNull
   public static final TypeLookup COMPANION = TypeLookup.INSTANCE;
   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<DatePart> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private DatePart(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<DatePart> getEntries() {
      return entries;
   }
}
