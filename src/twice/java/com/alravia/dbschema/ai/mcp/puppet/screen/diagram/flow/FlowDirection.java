/*
 * Gives the two directions of a flow, OUT and IN, as an enum that kotlinx.serialization encodes by
 * constant name. The static block sets Companion and then a Lazy that creates the serializer on
 * first access. That serializer carries the same class annotation type that FlowOperation uses.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.FlowAnnotation;
import unnamed.FlowDirectionCompanion;
import unnamed.SerializableModel;

@SerializableModel
public enum FlowDirection {
    OUT,
    IN;

    public static final FlowDirectionCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Returns the Lazy holder rather than the serializer it produces.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Two entries in declaration order: OUT first, then IN.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // The two null names and two null annotation slots line up with OUT and IN, so each is
        // written under its own constant name. Adding a direction requires a third slot in each
        // array.
        Companion = new FlowDirectionCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection",
                                values(), new String[]{null, null}, new Annotation[][]{null, null}, new Annotation[]{new FlowAnnotation()}));
    }
}
