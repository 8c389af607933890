/*
 * Relation types packed into the 0x00F00000 bits of an int. This nibble does not overlap
 * RelationCardinality's 0x0F000000, so both fit in one value; for example, Identifying with One is
 * 0x00100000 | 0x03000000 = 0x03100000, and NonIdentifying adds no bits.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import unnamed.RelationTypes;

public enum RelationType {
    NonIdentifying(0x00000000),
    Identifying(0x00100000),
    ManyToMany(0x00200000);

    public static final RelationTypes Companion = RelationTypes.INSTANCE;
    public static final int MASK_LOGICAL_TYPE = 0x00F00000;
    private final int mask;

    RelationType(int mask) {
        this.mask = mask;
    }

    public final int getMask() { return mask; }

    private static final EnumEntries<RelationType> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RelationType> getEntries() {
        return allEntries;
    }

}
