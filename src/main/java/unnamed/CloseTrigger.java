/*
 * Two close events, each carrying a fixed hyphenated lowercase slug that getSlug returns.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CloseTrigger {
   WORKSPACE_CLOSE("workspace-close"),
   WELCOME_CLOSE("welcome-close");

   /**
    * Set once per constant by the constructor.
    */
   private final String slug;
   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private CloseTrigger(String slug) {
      this.slug = slug;
   }

   public final String getSlug() {
      return this.slug;
   }
}
