/*
 * Three parser states; entries keeps them in the order BEGIN, TAGDEF, CONTENT.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ParseState {
    BEGIN,
    TAGDEF,
    CONTENT;

    private static final EnumEntries<ParseState> entries = EnumEntriesKt.enumEntries(values());
}
