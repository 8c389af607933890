/*
 * Names the kinds of flow-diagram shape as an enum that kotlinx.serialization encodes by constant
 * name. The static block sets Companion and then a Lazy that builds the serializer under the fully
 * qualified class name with one class-level annotation. The entries field wraps values() in
 * declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.DiagramShapeKindAnnotation;
import unnamed.DiagramShapeKindCompanion;
import unnamed.SerializableModel;

@SerializableModel
public enum DiagramShapeKind {
    PROCESS,
    EXTERNAL_SYSTEM,
    DECISION,
    START_END,
    PLAIN;

    public static final DiagramShapeKindCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Gives out the Lazy holder; the serializer is built when its value is first read.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Keeps declaration order, so PROCESS is first and PLAIN fifth.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // Each of the five null names keeps a constant's own name as its serial form, and each
        // null annotation slot means that constant carries no extra annotations. Adding a constant
        // requires growing both arrays to match.
        Companion = new DiagramShapeKindCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind",
                                values(), new String[]{null, null, null, null, null}, new Annotation[][]{null, null, null, null, null}, new Annotation[]{new DiagramShapeKindAnnotation()}));
    }
}
