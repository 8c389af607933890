/*
 * The kinds of specification an Attribute reports through getSpec. getEntries lists the four in
 * declaration order, with normal first.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttributeSpec {
    normal, functional,
    computed,
    logical_discriminator;

    private static final EnumEntries<AttributeSpec> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AttributeSpec> getEntries() {
        return allEntries;
    }
}
