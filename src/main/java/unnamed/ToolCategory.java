/*
 * Eight tool categories in a fixed order. getEntries returns the cached Kotlin entries list, so
 * callers see categories in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ToolCategory {
   Project,
   ReadingTheModel,
   EditingTheModel,
   Diagrams,
   Editors,
   Settings,
   AskingTheUser,
   Database;

   @NotNull
   private static final EnumEntries<ToolCategory> ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<ToolCategory> getEntries() {
      return ENTRIES;
   }
}
