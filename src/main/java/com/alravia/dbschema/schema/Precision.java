/*
 * Five precision kinds, with two tests over them that callers can combine.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Precision {
    NONE, LENGTH, PRECISION, DECIMAL, ENUMERATION;

    /**
     * True for LENGTH, PRECISION and DECIMAL; false for NONE and ENUMERATION.
     */
    public final boolean usesLength() {
        return this == LENGTH || this == PRECISION || this == DECIMAL;
    }

    /**
     * Only DECIMAL passes, so any kind for which usesDecimal is true also passes usesLength.
     */
    public final boolean usesDecimal() {
        return this == Precision.DECIMAL;
    }

    private static final EnumEntries<Precision> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Precision> getEntries() {
        return allEntries;
    }
}
