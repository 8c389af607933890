/*
 * Five highlight categories, MODEL, ALIAS, KEYWORD, TEMPLATE and JOIN, in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HighlightKind {
    MODEL,
    ALIAS,
    KEYWORD,
    TEMPLATE,
    JOIN;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
