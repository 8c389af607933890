/*
 * Classifies a reported change as added, removed or changed, and getEntries lists the three in
 * declaration order.
 */
package com.alravia.dbschema.dbms.sync.report;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChangeKind {
    added,
    removed,
    changed;

    private static final EnumEntries<ChangeKind> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChangeKind> getEntries() {
        return allEntries;
    }
}
