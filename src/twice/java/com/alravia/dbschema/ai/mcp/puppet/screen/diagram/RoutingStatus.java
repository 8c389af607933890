/*
 * Names the routing states of a diagram as an enum that kotlinx.serialization encodes by constant
 * name. The static block sets Companion and then a Lazy that builds the serializer under the fully
 * qualified class name with one class-level annotation. The entries field lists values() in
 * declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.diagram;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.RoutingStatusAnnotation;
import unnamed.RoutingStatusCompanion;
import unnamed.SerializableModel;

@SerializableModel
public enum RoutingStatus {
    NOT_CONNECTED,
    RECONNECTING,
    CONNECTED_ALL,
    CONNECTED_SOME,
    DRAG_IN_PROGRESS;

    public static final RoutingStatusCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Returns the Lazy, not the serializer; its first read builds the serializer and later reads
     * reuse it.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    /**
     * Holds the five constants in declaration order, from NOT_CONNECTED through DRAG_IN_PROGRESS.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // Five null names mean every constant is written under its own name, so renaming one
        // breaks previously stored data. The name and annotation arrays must stay at five slots to
        // match values().
        Companion = new RoutingStatusCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus",
                                values(), new String[]{null, null, null, null, null}, new Annotation[][]{null, null, null, null, null}, new Annotation[]{new RoutingStatusAnnotation()}));
    }
}
