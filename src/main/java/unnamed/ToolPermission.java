/*
 * Tool permission kinds, each with a display label and three fixed flags: whether it reads the
 * database, writes the database or writes locally. Each flag is set per constant through the
 * constructor, and getEntries exposes all nine constants in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ToolPermission {
   ReadModel("Read model", false, false, false),
   OpenUi("Open UI", false, false, false),
   /**
    * Model edits, model deletes and settings changes are the only constants marked as local
    * writes.
    */
   EditModel("Edit model", false, false, true),
   EditModelDeletes("Edit model, deletes", false, false, true),
   /**
    * WriteFile sets none of the three flags, so it does not count as a local write.
    */
   WriteFile("Write file", false, false, false),
   ChangeSettings("Change settings", false, false, true),
   /**
    * The three database permissions all read the database; ChangeDatabase is the only one that
    * also writes it.
    */
   ReadDatabaseMetadata("Read database metadata", true, false, false),
   ReadData("Read data", true, false, false),
   ChangeDatabase("Change database", true, true, false);

   @NotNull
   private final String label;
   private final boolean readsDatabase;
   private final boolean writesDatabase;
   private final boolean writesLocal;

   private ToolPermission(String label, boolean readsDatabase, boolean writesDatabase, boolean writesLocal) {
      this.label = label;
      this.readsDatabase = readsDatabase;
      this.writesDatabase = writesDatabase;
      this.writesLocal = writesLocal;
   }

   public final boolean getReadsDatabase() {
      return this.readsDatabase;
   }

   public final boolean getWritesDatabase() {
      return this.writesDatabase;
   }

   public final boolean getWritesLocal() {
      return this.writesLocal;
   }

   @NotNull
   public static EnumEntries<ToolPermission> getEntries() {
      return ENTRIES;
   }

   @NotNull
   private static final EnumEntries<ToolPermission> ENTRIES = EnumEntriesKt.enumEntries(values());
}
