/*
 * Two highlight styles with hyphenated serial forms; a lazily built serializer, shared through
 * getSerializerLazy, maps each constant to its name by position.
 */
package com.alravia.dbschema.ai.mcp.puppet.video.effect;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.SerialName;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.HighlightStyleCompanion;
import unnamed.AiToolModelMarker3;
import unnamed.Serializable2;

/**
 * Styles of highlight effects.
 *
 * - {@code OUTLINE}: serialized as "outline".
 * - {@code DIM_OTHERS}: serialized as "dim-others".
 */
@Serializable2
public enum HighlightStyle {

    @SerialName("outline")
    OUTLINE,

    @SerialName("dim-others")
    DIM_OTHERS;

    public static final HighlightStyleCompanion Companion = new HighlightStyleCompanion(null);
    /**
     * PUBLICATION mode may run this builder concurrently but keeps only the first result.
     */
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // DIM_OTHERS is values()[1], so it takes "dim-others" at index 1; reordering the constants
        // without reordering this array would swap the serial names.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle", values(), new String[]{"outline", "dim-others"}, new Annotation[][]{null, null}, new Annotation[]{new AiToolModelMarker3()});
    });
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static Lazy getSerializerLazy() {
        return serializerLazy;
    }
}
