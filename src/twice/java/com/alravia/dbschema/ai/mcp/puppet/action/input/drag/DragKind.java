/*
 * Lists two drag styles as serializable constants. The serializer is created on the first call to
 * getSerializerLazy and reused from then on. Constants are written under their own names, so
 * renaming one changes the serialized form.
 */
package com.alravia.dbschema.ai.mcp.puppet.action.input.drag;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.DragKindSerializer;
import unnamed.DragKindAnnotation;
import unnamed.Serializable2;

@Serializable2
public enum DragKind {
    PLAIN,
    DRAG_AND_DROP;

    public static final DragKindSerializer Companion = new DragKindSerializer(null);
    /**
     * The null slots, one per constant, give neither PLAIN nor DRAG_AND_DROP a custom serial name
     * or per-entry annotation. Only the class-level annotation is attached.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.action.input.drag.DragKind",
                    values(),
                    new String[]{null, null},
                    new Annotation[][]{null, null},
                    new Annotation[]{new DragKindAnnotation()}));
    private static final EnumEntries<DragKind> $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    public static final Lazy getSerializerLazy() {
        return $cachedSerializer$delegate;
    }
}
