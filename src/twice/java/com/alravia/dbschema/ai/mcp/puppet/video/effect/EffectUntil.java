/*
 * A single effect duration value whose serializer is created lazily and shared through
 * getSerializerLazy, so its one serial name is the only accepted form.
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

import unnamed.EffectUntilCompanion;
import unnamed.AiToolModelMarker3;
import unnamed.Serializable2;

/**
 * Defines until when a video effect lasts.
 *
 * NEXT_CALL: serialized as "next-call".
 */
@Serializable2
public enum EffectUntil {

    @SerialName("next-call")
    NEXT_CALL;

    public static final EffectUntilCompanion Companion = new EffectUntilCompanion(null);
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // With one constant, each array holds one slot: index 0 pairs NEXT_CALL with "next-call"
        // and no per-constant annotation, while the last argument attaches the class marker; a new
        // constant needs a slot in both arrays.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil", values(), new String[]{"next-call"}, new Annotation[][]{null}, new Annotation[]{new AiToolModelMarker3()});
    });
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static Lazy getSerializerLazy() {
        return serializerLazy;
    }
}
