/*
 * Names the four object kinds a report can total: tables, columns, indexes and foreign keys, in
 * declaration order.
 */
package com.alravia.dbschema.dbms.sync.report;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TotalKind {
    tables,
    columns,
    indexes,
    foreignKeys;

    private static final EnumEntries<TotalKind> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TotalKind> getEntries() {
        return allEntries;
    }
}
