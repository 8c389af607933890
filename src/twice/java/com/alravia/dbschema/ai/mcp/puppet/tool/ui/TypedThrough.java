/*
 * Defines two serializable constants, KEYS and MODEL, with no data per constant. Its serializer is
 * created lazily and reached through get$cachedSerializer$delegate$cp, and entries lists both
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

import unnamed.TypedThroughCompanion;
import unnamed.AiToolModelAnnotation31;
import unnamed.Serializable2;

@Serializable2
public enum TypedThrough {
    KEYS, 
    MODEL;

    public static final TypedThroughCompanion Companion = new TypedThroughCompanion(null);
    // Serializer created on first use.
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // Two-slot arrays match the two constants, and null names keep KEYS and MODEL as the
        // serialized values.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.ui.TypedThrough", values(), new String[2], new Annotation[][]{null, null}, new Annotation[]{new AiToolModelAnnotation31()});
    });

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Exposes the private lazy holder so code outside the enum can reach the cached serializer.
     */
    public static final Lazy get$cachedSerializer$delegate$cp() {
        return serializerLazy;
    }
}
