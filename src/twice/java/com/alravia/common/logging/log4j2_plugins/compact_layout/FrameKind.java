/*
 * Four frame kinds, two of which carry a fixed text label returned by getFoldedAs; OWN and OTHER
 * return null.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum FrameKind {
    OWN(null),
    JAVAFX_EVENT_DISPATCH("javafx event-dispatch"),
    JDK_PLUMBING("jdk executor and reflection"),
    OTHER(null);

    private final String foldedAs;

     FrameKind(String foldedAs) {
        this.foldedAs = foldedAs;
    }

    public final String getFoldedAs() {
        return foldedAs;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Gives the constants in declaration order as an immutable list.
     */
    public static EnumEntries getEntries() {
        return entries;
    }
}
