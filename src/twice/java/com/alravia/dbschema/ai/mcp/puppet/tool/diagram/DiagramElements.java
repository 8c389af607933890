/*
 * Lists six kinds of diagram element as a serializable enum. Its serializer is built only on first
 * request and is reached through get$cachedSerializer$delegate$cp. getEntries returns the
 * constants in declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.DiagramElementsCompanion;
import unnamed.AiToolModelSlot;
import unnamed.Serializable2;

/**
 * Types of diagram elements.
 */
@Serializable2
public enum DiagramElements {
    TABLES, 
    COLUMNS, 
    RELATIONS, 
    GROUPS,
    CALLOUTS, 
    SHAPES;

    public static final DiagramElementsCompanion Companion = new DiagramElementsCompanion(null);

    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // The six-slot name and annotation arrays must match the constant count. Null names keep
        // each constant serialized under its own name. PUBLICATION mode lets racing first calls
        // each build a serializer, but every caller receives the first one stored.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramElements", values(), new String[6], new Annotation[][]{null, null, null, null, null, null}, new Annotation[]{new AiToolModelSlot()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    public static final Lazy get$cachedSerializer$delegate$cp() {
        return serializerLazy;
    }
}
