/*
 * Lists the four data operations a flow can perform as an enum that kotlinx.serialization encodes
 * by constant name. The static block sets Companion and then a Lazy that builds the serializer
 * under the fully qualified class name. The class annotation passed to the serializer is the same
 * type FlowDirection uses.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.FlowOperationCompanion;
import unnamed.FlowAnnotation;
import unnamed.SerializableModel;

@SerializableModel
public enum FlowOperation {
    CREATE, READ, UPDATE, DELETE;

    public static final FlowOperationCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Exposes the Lazy; the first read of its value builds the serializer.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Keeps declaration order: CREATE, READ, UPDATE, DELETE.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // Four null names keep the constant names as serialized values, and the four-slot arrays
        // must grow with any new operation.
        Companion = new FlowOperationCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowOperation",
                                values(), new String[]{null, null, null, null}, new Annotation[][]{null, null, null, null}, new Annotation[]{new FlowAnnotation()}));
    }
}
