/*
 * Enumerates the kinds of data source. Each kind has an optional code, an optional short label and
 * a display label that is always present.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum SourceKind {
   /**
    * SQL and UNKNOWN have a null code, so callers of getCode must handle null for these two.
    */
   SQL((String)null, "SQL", "plain SQL"),
   SQL_ON_CONNECTION("sql", "SQL", "SQL on another connection"),
   BUILDER("builder", "QB", "Query Builder"),
   GROOVY("groovy", (String)null, "Groovy"),
   TEMPLATE("template", (String)null, "template"),
   PROFILE("profile", (String)null, "profile"),
   CSV("csv", (String)null, "CSV"),
   UNKNOWN((String)null, (String)null, "unknown");

   @NotNull
   public static final DirectiveParser COMPANION = DirectiveParser.INSTANCE;
   @Nullable
   private final String code;
   @Nullable
   private final String shortLabel;
   @NotNull
   private final String label;
   @NotNull
   private static final EnumEntries<SourceKind> entries = EnumEntriesKt.enumEntries((Enum[])values());

   private SourceKind(String code, String shortLabel, String label) {
      this.code = code;
      this.shortLabel = shortLabel;
      this.label = label;
   }

   @Nullable
   public final String getCode() {
      return this.code;
   }

   @Nullable
   public final String getShortLabel() {
      return this.shortLabel;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<SourceKind> getEntries() {
      return entries;
   }
}
