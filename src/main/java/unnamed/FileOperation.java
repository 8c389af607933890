/*
 * Two file actions; entries holds them as Kotlin enum entries built from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileOperation {
    open,
    save;

    private static final EnumEntries<FileOperation> entries = EnumEntriesKt.enumEntries((Enum[]) values());
}
