/*
 * Describes how far a window blocks input, from not at all to the whole application, and offers a
 * kotlinx.serialization enum serializer for the value. The serializer is created lazily in
 * PUBLICATION mode and is reached through getCachedSerializerDelegate().
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.window;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.WindowModalitySerializerHolder;
import unnamed.AiToolModelToken2;
import unnamed.Serializable2;

/** Modality of a window. */
@Serializable2
public enum WindowModality {
    /**
     * Non-modal window.
     */
    NONE,
    /**
     * Blocks only its owner.
     */
    WINDOW_MODAL,
    /**
     * Blocks the whole application.
     */
    APPLICATION_MODAL;

    public static final WindowModalitySerializerHolder Companion;
    private static final Lazy cachedSerializerDelegate;

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    /**
     * Holds the constants in declaration order as an EnumEntries list, filled after the constants
     * exist and before the static block runs.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new WindowModalitySerializerHolder(null);
        // Serializer is built on first use.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] constants = (Enum[]) values();
            // Three null names, one per constant at indexes 0 to 2, leave NONE, WINDOW_MODAL and
            // APPLICATION_MODAL serialized under their own names; the arrays must match values()
            // in length.
            String[] names = new String[3];
            names[0] = null;
            names[1] = null;
            names[2] = null;
            Annotation[][] entryAnnotations = new Annotation[3][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            Annotation[] classAnnotations = new Annotation[1];
            classAnnotations[0] = new AiToolModelToken2();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowModality",
                    constants, names, entryAnnotations, classAnnotations);
        });
    }
}
