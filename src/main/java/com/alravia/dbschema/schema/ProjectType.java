/*
 * The two project kinds. getEntries returns both in declaration order as one list built at class
 * load.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectType {
    normal, // Normal DbSchema Project
    sample; // Sample DbSchema Project

    private static final EnumEntries<ProjectType> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProjectType> getEntries() {
        return allEntries;
    }
}
