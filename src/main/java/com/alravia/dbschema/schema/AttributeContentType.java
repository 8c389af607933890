/*
 * The kinds of content an Attribute is tagged with through getContentType and setContentType.
 * getEntries lists all seven, with UNKNOWN first.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttributeContentType {
    UNKNOWN,
    JSON_ARRAY,
    WORD_DOC,
    PNG,
    GIF,
    JPEG,
    EMAIL;

    private static final EnumEntries<AttributeContentType> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AttributeContentType> getEntries() {
        return allEntries;
    }
}
