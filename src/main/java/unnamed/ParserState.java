/*
 * Package-private three-state enum, EXPECT_TABLE, EXPECT_COLUMN and NEUTRAL, with no behaviour of
 * its own.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ParserState {
        EXPECT_TABLE,
            EXPECT_COLUMN,
        NEUTRAL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
