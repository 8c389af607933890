/*
 * Selects the style in which Attribute.getTypeString renders a type. getEntries lists the three
 * formats in declaration order.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DataTypeFormat {
    normal,
    documentation,
    generic;

    private static final EnumEntries<DataTypeFormat> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DataTypeFormat> getEntries() {
        return allEntries;
    }
}
