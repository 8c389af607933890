/*
 * Lists three coverage levels, from not offered up to the classes on the connection, with $ENTRIES
 * in that order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** What an offered coverage spans. */
public enum CoverageLevel {
    NotOffered,
    CoversThisTool,
    CoversTheClassesOnTheConnection;

    private static final EnumEntries<CoverageLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
