/*
 * Lists SQL dialects, with Other for any dialect not named here. entries is an EnumEntries view of
 * values() in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DatabaseDialect {
    PlPgSql,
    TSql,
    PlSql,
    MySql,
    Other;

    private static final EnumEntries<DatabaseDialect> entries = EnumEntriesKt.enumEntries(values());
}
