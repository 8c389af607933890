/*
 * Declares five media kinds and caches their entries as a Kotlin EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaType {
    IMAGE,
    PDF,
    TEXT,
    AUDIO,
    VIDEO;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
