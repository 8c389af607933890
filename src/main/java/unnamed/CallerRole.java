/*
 * Enumerates three caller roles, Assistant, Puppet and McpAgent, in declaration order, with cached
 * Kotlin entries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CallerRole {
   Assistant,
   Puppet,
   McpAgent;

   @NotNull
   private static final EnumEntries<CallerRole> ENTRIES = EnumEntriesKt.enumEntries(values());
}
