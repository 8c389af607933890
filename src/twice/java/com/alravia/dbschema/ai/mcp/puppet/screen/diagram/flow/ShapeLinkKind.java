/*
 * Lists what a diagram shape can link to as an enum that kotlinx.serialization encodes by constant
 * name. The static block stores Companion and then a Lazy that builds the serializer under the
 * fully qualified class name with one class-level annotation. The entries field holds values() in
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

import unnamed.ShapeLinkKindCompanion;
import unnamed.ShapeLinkKindAnnotation;
import unnamed.SerializableModel;

@SerializableModel
public enum ShapeLinkKind {
    PROCEDURE, FUNCTION, TRIGGER, SCRIPT, DIAGRAM;

    public static final ShapeLinkKindCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Returns the Lazy holder, whose first read creates the serializer and whose later reads reuse
     * it.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Five entries in declaration order, from PROCEDURE to DIAGRAM.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // Five null names make each constant serialize as its own name, so renaming one changes
        // the encoded value. The name and annotation arrays need exactly one slot for each
        // constant.
        Companion = new ShapeLinkKindCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLinkKind",
                                values(), new String[]{null, null, null, null, null}, new Annotation[][]{null, null, null, null, null}, new Annotation[]{new ShapeLinkKindAnnotation()}));
    }
}
