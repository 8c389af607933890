/*
 * Highlight categories, each carrying a flag with a single distinct bit (32, 64, 128), so OR-ing
 * any combination of them never overlaps.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HighlightKind2 {
    FIND(32),
    WARNING(64),
    ERROR(128);

    private final int flag;

    HighlightKind2(int n) {
        this.flag = n;
    }

    public final int getFlag() {
        return this.flag;
    }

    public static EnumEntries<HighlightKind2> getEntries() {
        return entries;
    }

    /**
     * Entries list built once from values(), in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
