/*
 * Defines four diagram scopes, each with a fixed display label; getEntries returns a single
 * EnumEntries view that is built once from values() when the enum class initializes.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiagramScope {
   current("Current Diagram"),
   selected("Selected Diagram"),
   allOpen("Open Diagrams"),
   byTag("Diagrams with 'documentation' tag");

   private final String label;
   private static final EnumEntries<DiagramScope> allEntries = EnumEntriesKt.enumEntries(values());

   private DiagramScope(String label) {
      this.label = label;
   }

   public final String getLabel() {
      return this.label;
   }

   public static EnumEntries getEntries() {
      return allEntries;
   }
}
