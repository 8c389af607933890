/*
 * The value categories each ValueType maps onto through getSuperType, so several concrete types
 * share one category. For example, SHORT, LONG and FLOAT are all NUMBER.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GenericValueType {
    STRING,
    BOOLEAN,
    NUMBER,
    DATE,
    BINARY,
    UUID,
    ARRAY,
    MAP;
    private static final EnumEntries<GenericValueType> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<GenericValueType> getEntries() {
        return allEntries;
    }
}
