/*
 * Seven node kinds: root, check-box group, radio group, branch, variable, text and optional.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NodeKind {
    ROOT,
    CHECK_BOX_GROUP,
    RADIO_GROUP,
    BRANCH,
    VARIABLE,
    TEXT,
    OPTIONAL;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
