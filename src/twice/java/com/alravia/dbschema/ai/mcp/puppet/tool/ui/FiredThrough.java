/*
 * Defines four serializable constants with no data per constant. Its serializer is created lazily
 * and reached through get$cachedSerializer$delegate$cp, and entries holds the constants in
 * declaration order.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.FiredThroughCompanion;
import unnamed.AiToolModelAnnotation27;
import unnamed.Serializable2;

@Serializable2
public enum FiredThrough {
    MOUSE, 
    FIRE, 
    SELECT, 
    SHOW;

    public static final FiredThroughCompanion Companion = new FiredThroughCompanion(null);
    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // Four slots match MOUSE, FIRE, SELECT and SHOW. Reordering the constants changes their
        // ordinals but not their serialized names, because null names fall back to the constant
        // names.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.ui.FiredThrough", values(), new String[4], new Annotation[][]{null, null, null, null}, new Annotation[]{new AiToolModelAnnotation27()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the lazy holder unchanged; the holder's value is computed at most once per
     * successful publication.
     */
    public static final Lazy get$cachedSerializer$delegate$cp() {
        return serializerLazy;
    }
}
