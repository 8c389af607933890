/*
 * Line-separator choices: the platform's own, LF only, or CRLF.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LineSeparator {
    PLATFORM,
    LF,
    CRLF;

    private static final EnumEntries<LineSeparator> entries = EnumEntriesKt.enumEntries(values());
}
