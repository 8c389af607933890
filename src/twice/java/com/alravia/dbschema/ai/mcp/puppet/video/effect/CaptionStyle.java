/*
 * Two caption styles whose serializer is built lazily from values(), a parallel array of serial
 * names, empty per-constant annotations and a class-level marker annotation, then exposed through
 * getSerializerLazy.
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

import unnamed.CaptionStyleCompanion;
import unnamed.AiToolModelMarker3;
import unnamed.Serializable2;

/**
 * Caption styles used in video effects.
 *
 * Supported constants, serialized as "bar" and "card":
 * - BAR
 * - CARD
 */
@Serializable2
public enum CaptionStyle {

    @SerialName("bar")
    BAR,

    @SerialName("card")
    CARD;

    public static final CaptionStyleCompanion Companion = new CaptionStyleCompanion(null);
    /**
     * In PUBLICATION mode concurrent callers may each run this builder, but only the first result
     * is kept.
     */
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // Names pair by index: CARD is values()[1], so it maps to "card".
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle", values(), new String[]{"bar", "card"}, new Annotation[][]{null, null}, new Annotation[]{new AiToolModelMarker3()});
    });
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static Lazy getSerializerLazy() {
        return serializerLazy;
    }
}
