/*
 * NORMAL has ordinal 0 and PERSPECTIVE ordinal 1; entries holds both in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewProjection { NORMAL, PERSPECTIVE; ViewProjection() {} private static final EnumEntries entries = EnumEntriesKt.enumEntries(values()); }
