/*
 * Enumerates eight column attribute kinds and exposes them through getEntries as a Kotlin
 * EnumEntries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ColumnAttribute {
    TYPE,
    LENGTH,
    DECIMAL,
    DEFAULT,
    IDENTITY,
    COMPUTED,
    ENUMERATION,
    UNSIGNED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
