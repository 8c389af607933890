/*
 * Enumerates three kinds of list source: static, dynamic, or user input.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListSourceType {
	STATIC_LIST, DYNAMIC_LIST, USER_INPUT;

	private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
