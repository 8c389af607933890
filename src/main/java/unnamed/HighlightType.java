/*
 * Highlight types, each with an interactive flag; IME_COMPOSITION is the only type that sets it to
 * true, and all the others are false.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HighlightType {
    OCCURRENCE(false),
    DIFF_ADDED(false),
    DIFF_REMOVED(false),
    DIFF_CHANGED(false),
    DIFF_WORD(false),
    DIFF_CONFLICT(false),
    IME_COMPOSITION(true),
    SUB_QUERY(false);

    private final boolean interactive;

    HighlightType(boolean z) {
        this.interactive = z;
    }

    public final boolean getInteractive() {
        return this.interactive;
    }

    /**
     * Entries list built once from values(), in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
