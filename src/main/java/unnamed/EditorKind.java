/*
 * Three kinds of editor. entries is an EnumEntries view of them in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EditorKind {
    TEXT_FIELD,
    TEXT_AREA,
    NUMERIC;

    private static final EnumEntries<EditorKind> entries = EnumEntriesKt.enumEntries(values());
}
