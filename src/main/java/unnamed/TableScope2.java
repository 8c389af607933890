/*
 * Tables has ordinal 0 and TablesAndColumns ordinal 1; entries holds both in that order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TableScope2 { Tables, TablesAndColumns; private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
