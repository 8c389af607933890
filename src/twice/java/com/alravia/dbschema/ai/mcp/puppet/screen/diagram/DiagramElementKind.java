/*
 * Names the kinds of diagram element as an enum that kotlinx.serialization encodes by constant
 * name. The static block stores Companion and then a Lazy that creates the serializer on first
 * access, using the fully qualified class name as serial name and one class-level annotation. The
 * entries field wraps values() in declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.diagram;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.DiagramElementKindAnnotation;
import unnamed.DiagramElementKindCompanion;
import unnamed.SerializableModel;

@SerializableModel
public enum DiagramElementKind {
    TABLE, COLUMN, RELATION,
    CALLOUT,
    GROUP,
    SHAPE;

    public static final DiagramElementKindCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Exposes the Lazy holder; reading its value is what triggers serializer creation.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Order follows the declaration, so TABLE is first and SHAPE is the sixth entry.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // The six null names leave each constant's own name as its serialized value. Both null
        // arrays in the serializer call need one slot for each of the six constants.
        Companion = new DiagramElementKindCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.DiagramElementKind",
                                values(), new String[]{null, null, null, null, null, null}, new Annotation[][]{null, null, null, null, null, null}, new Annotation[]{new DiagramElementKindAnnotation()}));
    }
}
