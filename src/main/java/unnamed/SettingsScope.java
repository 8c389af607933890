/*
 * Three scopes a setting can belong to: general settings, a DBMS, or a DBMS data type.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingsScope {
    SETTINGS,
    DBMS,
    DBMS_DATA_TYPE;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
