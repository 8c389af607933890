/*
 * Defines three serializable drag transfer modes with no data per constant. Its serializer is
 * built lazily and reached through get$cachedSerializer$delegate$cp, and entries lists the
 * constants in order.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.DragTransferModeCompanion;
import unnamed.AiToolModelAnnotation25;
import unnamed.Serializable2;

@Serializable2
public enum DragTransferMode {
    COPY, 
    MOVE, 
    LINK;

    public static final DragTransferModeCompanion Companion = new DragTransferModeCompanion(null);
    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // Both arrays are sized three to match COPY, MOVE and LINK. Null names keep those constant
        // names as the serialized values.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.ui.DragTransferMode", values(), new String[3], new Annotation[][]{null, null, null}, new Annotation[]{new AiToolModelAnnotation25()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Reading the returned holder's value is what first builds the serializer.
     */
    public static final Lazy get$cachedSerializer$delegate$cp() {
        return serializerLazy;
    }
}
