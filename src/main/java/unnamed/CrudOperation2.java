/*
 * Four CRUD operations; getFirstLetter returns the first character of the constant's name, so
 * Create gives 'C', and getEntries exposes the cached list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.text.StringsKt;

public enum CrudOperation2 {
    Create,
    Read,
    Update,
    Delete;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[])values());
    public final char getFirstLetter() {
        return StringsKt.first(this.name());
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
