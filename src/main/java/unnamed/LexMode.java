/*
 * Two modes, LINE and LEXER. entries is an EnumEntries view of them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LexMode {
    LINE,
    LEXER;

    private static final EnumEntries<LexMode> entries = EnumEntriesKt.enumEntries(values());
}
