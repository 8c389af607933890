/*
 * Lists tag keywords. The constant _name keeps its leading underscore, so its name() is "_name",
 * not "name".
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TagKeyword {
    iterator,
    validator,
    field,
    filter,
    parameter,
    on,
    _name,
    value,
    pattern,
    dbms;

    private static final EnumEntries<TagKeyword> entries = EnumEntriesKt.enumEntries(values());
}
