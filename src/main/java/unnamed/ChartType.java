/*
 * Enumerates the chart kinds a user can pick. Each kind has a lowercase label and a NodeFactory
 * for its icon. The factories are read from IconRegistry.INSTANCE while the enum initializes, so
 * that registry must be usable before ChartType is first touched. ItemCell calls
 * getBuilder().createNode() each time it draws an entry.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public enum ChartType {
   BAR("bar", (NodeFactory)IconRegistry.INSTANCE.getBarChart()),
   LINE("line", (NodeFactory)IconRegistry.INSTANCE.getLineChart()),
   AREA("area", (NodeFactory)IconRegistry.INSTANCE.getAreaChart()),
   SCATTER("scatter", (NodeFactory)IconRegistry.INSTANCE.getScatterChart()),
   PIE("pie", (NodeFactory)IconRegistry.INSTANCE.getPieChart());

   @NotNull
   public static final ChartTypeLookup COMPANION = ChartTypeLookup.INSTANCE;
   @NotNull
   private final String label;
   @NotNull
   private final NodeFactory builder;
   @NotNull
   private static final EnumEntries<ChartType> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private ChartType(String label, NodeFactory icon) {
      this.label = label;
      this.builder = icon;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public final NodeFactory getBuilder() {
      return this.builder;
   }

   @NotNull
   public static EnumEntries<ChartType> getEntries() {
      return entries;
   }
}
