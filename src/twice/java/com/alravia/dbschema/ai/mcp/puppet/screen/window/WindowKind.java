/*
 * Tags each discovered window as a stage, dialog or popup and gives kotlinx.serialization a
 * serializer for that tag. The serializer sits behind a Lazy created in the static block and is
 * built from values() on the first read of getCachedSerializerDelegate().getValue().
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.window;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.WindowKindSerializerHolder;
import unnamed.AiToolModelStub2;
import unnamed.Serializable2;

/**
 * The kind of a discovered window.
 */
@Serializable2
public enum WindowKind {
    /**
     * A top-level stage / frame.
     */
    STAGE,
    /**
     * A dialog.
     */
    DIALOG,
    /**
     * A popup.
     */
    POPUP;

    public static final WindowKindSerializerHolder Companion;
    private static final Lazy cachedSerializerDelegate;

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new WindowKindSerializerHolder(null);
        // Serializer is built on first use.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] constants = (Enum[]) values();
            // Both arrays are indexed like values(): STAGE 0, DIALOG 1, POPUP 2. The null names
            // mean each constant serializes under its own name.
            String[] names = new String[3];
            names[0] = null;
            names[1] = null;
            names[2] = null;
            Annotation[][] entryAnnotations = new Annotation[3][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // Attached once at class level, so every constant shares it and none carries an
            // annotation of its own.
            classAnnotations[0] = new AiToolModelStub2();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowKind",
                    constants, names, entryAnnotations, classAnnotations);
        });
    }
}
