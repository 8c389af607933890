/*
 * SCREEN has ordinal 0 and PRINT ordinal 1; entries holds both in that order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OutputTarget { SCREEN, PRINT; OutputTarget() { } private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
