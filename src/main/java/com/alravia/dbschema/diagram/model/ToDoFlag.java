/*
 * The four flag values an Attribute reports through getToDo, with Unset declared first.
 */
package com.alravia.dbschema.diagram.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;

import unnamed.ToDoFlagParser;

public enum ToDoFlag {
    Unset,
    Red,
    Blue,
    Green;

    public static final ToDoFlagParser Companion = ToDoFlagParser.INSTANCE;

    private static final EnumEntries<ToDoFlag> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ToDoFlag> getEntries() {
        return allEntries;
    }

    /**
     * Parsing is handed to the shared Companion parser, so the handling of unknown or null text is
     * decided there.
     */
    @JvmStatic
    public static final ToDoFlag fromString(String s) {
        return ToDoFlag.Companion.parse(s);
    }
}
