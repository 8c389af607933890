/*
 * Logical cardinality values, each holding a code in the 0x0F000000 bits so it can be packed into
 * an int beside other relation bits. get turns such an int back into a constant through the
 * Companion resolver.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;

import unnamed.CardinalityResolver;

/**
 * This class represents the logical cardinality of the relation.
 */
public enum RelationCardinality {

    /**
     * The codes step by 0x01000000, so each lies wholly inside the mask nibble. ZeroMore is 0, the
     * same as having no cardinality bits set.
     */
    ZeroMore(0x00000000),
    ZeroOne(0x01000000),
    OneMore(0x02000000),
    One(0x03000000),
    Range(0x04000000),
    Arrow(0x05000000);

    /**
     * A bit mask covering the cardinality bits.
     */
    public static final int MASK_LOGICAL_CARDINALITY = 0x0F000000;

    public static final CardinalityResolver Companion = CardinalityResolver.INSTANCE;

    private final int mask;

    RelationCardinality(int mask) {
        this.mask = mask;
    }

    /**
     * Joins role, optionality and constant name into a text key. For example, One.encode(true,
     * true) gives "TrgManyOne" and ZeroOne.encode(false, false) gives "SrcZeroOne".
     */
    public final String encode(boolean isTarget, boolean isMandatory){
        return (isTarget?"Trg":"Src")+(isMandatory?"Many":"")+ this;
    }

    public final int getMask() { return mask; }

    private static final EnumEntries<RelationCardinality> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RelationCardinality> getEntries() {
        return allEntries;
    }

    @JvmStatic
    public static final RelationCardinality get(int value){
        return RelationCardinality.Companion.fromMask(value);
    }

}
