/*
 * Lists the schema properties a sync diff can report on. getEntries returns one list of all twelve
 * constants in declaration order, built once at class load.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReportedProperty {
    existence,
    objectName,
    dataType,
    defaultValue,
    comment,
    tag,
    uniqueness,
    columns,
    cascade,
    definition,
    options,
    privileges;

    private static final EnumEntries<ReportedProperty> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReportedProperty> getEntries() {
        return allEntries;
    }
}
