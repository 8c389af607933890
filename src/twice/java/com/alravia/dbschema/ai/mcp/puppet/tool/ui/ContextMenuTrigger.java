/*
 * Defines three serializable constants for context menu triggers, with no data per constant. Its
 * serializer is created only on first request through get$cachedSerializer$delegate$cp, and
 * entries holds the constants in declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ContextMenuTriggerCompanion;
import unnamed.AiToolModelAnnotation24;
import unnamed.Serializable2;

@Serializable2
public enum ContextMenuTrigger {
    CONTEXT_MENU_EVENT, 
    SECONDARY_CLICK, 
    SECONDARY_PRESS;

    public static final ContextMenuTriggerCompanion Companion = new ContextMenuTriggerCompanion(null);
    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // Each array has three slots, one per constant, so adding a constant means growing both
        // arrays. Null names serialize constants by their own names.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.ui.ContextMenuTrigger", values(), new String[3], new Annotation[][]{null, null, null}, new Annotation[]{new AiToolModelAnnotation24()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Exposes the private lazy holder without forcing the serializer to be created.
     */
    public static final Lazy get$cachedSerializer$delegate$cp() {
        return serializerLazy;
    }
}
