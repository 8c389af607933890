/*
 * Three outcomes of a port probe: the port answers, nothing listens, or the default port answers.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PortProbeResult2 {
   PORT_ANSWERS,
   NOTHING_LISTENS,
   DEFAULT_PORT_ANSWERS;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   private PortProbeResult2() {
   }
}
