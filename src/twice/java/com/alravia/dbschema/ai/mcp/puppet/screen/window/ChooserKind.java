/*
 * Selects which kind of system chooser to show and supplies a lazily built kotlinx.serialization
 * enum serializer for it. Reading getCachedSerializerDelegate().getValue() triggers the build
 * once, which passes the four constants and one class-level annotation.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.window;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ChooserKindCompanion;
import unnamed.AiToolModelMark;
import unnamed.Serializable2;

/**
 * Which system chooser to open:
 * {@link #OPEN} (file open), {@link #SAVE} (file save),
 * {@link #OPEN_MULTIPLE} or {@link #DIRECTORY}.
 */
@Serializable2
public enum ChooserKind {
    /**
     * Ordinal 0: it comes first in values(), so it pairs with index 0 of the names and
     * entryAnnotations arrays below.
     */
    OPEN,
    /**
     * Save chooser.
     */
    SAVE,
    /**
     * Open chooser allowing multiple selection.
     */
    OPEN_MULTIPLE,
    /**
     * Ordinal 3, the last slot; the four-element arrays below must grow if a constant is added
     * after it.
     */
    DIRECTORY;

    public static final ChooserKindCompanion Companion;
    private static final Lazy cachedSerializerDelegate;

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new ChooserKindCompanion(null);
        // Serializer is built on first use.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] constants = (Enum[]) values();
            String[] names = new String[4];
            names[0] = null;
            names[1] = null;
            names[2] = null;
            names[3] = null;
            Annotation[][] entryAnnotations = new Annotation[4][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            entryAnnotations[3] = null;
            Annotation[] classAnnotations = new Annotation[1];
            classAnnotations[0] = new AiToolModelMark();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserKind",
                    constants, names, entryAnnotations, classAnnotations);
        });
    }
}
