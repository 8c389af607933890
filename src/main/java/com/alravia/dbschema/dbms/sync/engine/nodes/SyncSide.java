/*
 * Names the two sides of a comparison, with opposite mapping each side to the other.
 */
package com.alravia.dbschema.dbms.sync.engine.nodes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncSide {
    left,
    right;

    /**
     * left.opposite() is right and right.opposite() is left, so calling it twice returns the
     * starting side.
     */
    public final SyncSide opposite() {
        return this == SyncSide.left ? SyncSide.right : SyncSide.left;
    }

    private static final EnumEntries<SyncSide> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncSide> getEntries() {
        return allEntries;
    }
}
