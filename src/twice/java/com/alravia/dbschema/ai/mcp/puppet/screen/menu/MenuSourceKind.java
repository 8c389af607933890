/*
 * Names the three places a menu entry can come from and gives kotlinx.serialization a serializer
 * for them. The serializer is built from values() the first time
 * getCachedSerializerDelegate().getValue() is read, and it carries one class-level annotation.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.menu;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.MenuSourceKindCompanion;
import unnamed.AiToolModelTag2;
import unnamed.Serializable2;

/** Where a menu entry lives. */
@Serializable2
public enum MenuSourceKind {
    /**
     * Menu bar.
     */
    MENU_BAR,
    /**
     * Menu button.
     */
    MENU_BUTTON,
    /**
     * Context menu.
     */
    CONTEXT_MENU;

    public static final MenuSourceKindCompanion Companion;
    /**
     * Held lazily in PUBLICATION mode, so concurrent first reads may each run the builder, but all
     * of them see the single value that is stored.
     */
    private static final Lazy cachedSerializerDelegate;

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new MenuSourceKindCompanion(null);
        // Serializer is built on first use.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] constants = (Enum[]) values();
            // Each slot pairs with values()[i] in declaration order, and a null name keeps the
            // constant's own name as its serial name, so adding a constant needs one more slot in
            // both arrays.
            String[] names = new String[3];
            names[0] = null;
            names[1] = null;
            names[2] = null;
            Annotation[][] entryAnnotations = new Annotation[3][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            Annotation[] classAnnotations = new Annotation[1];
            classAnnotations[0] = new AiToolModelTag2();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuSourceKind",
                    constants, names, entryAnnotations, classAnnotations);
        });
    }
}
