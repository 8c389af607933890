/*
 * Lists the four actions a SyncDiff can carry, as read through getAction and written through
 * setAction.
 */
package com.alravia.dbschema.dbms.sync.engine.nodes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncAction {
    noAction,
    toLeft,
    toRight,
    ignore;

    private static final EnumEntries<SyncAction> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncAction> getEntries() {
        return allEntries;
    }
}
