/*
 * Three size presets holding the integers 3, 4 and 5 for NORMAL, LARGE and EXTRA_LARGE, read
 * through getSize.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizePreset {
    NORMAL(3),
    LARGE(4),
    EXTRA_LARGE(5);

    private final int size;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());

    SizePreset(int size) {
        this.size = size;
    }

    public final int getSize() {
        return this.size;
    }
}
