/*
 * Seven status constants serialized through a lazily built enum serializer that getSerializerLazy
 * exposes and that carries one class-level marker annotation.
 */
package com.alravia.dbschema.dashboard.outline;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.AiToolModelMarkerB;
import unnamed.BiStatusKindCompanion;
import unnamed.Serializable2;

/**
 * Kinds of status of a dashboard outline item.
 */
@Serializable2
public enum BiStatusKind {

    ROWS,

    NO_SOURCE,

    KIND_NOT_RUN_YET,

    NO_TEXT,

    UNBOUND,

    REFUSED,

    FAILED;

    public static final BiStatusKindCompanion Companion = new BiStatusKindCompanion(null);
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // Every serial name slot is null, so each constant is written under its own Java name,
        // such as "KIND_NOT_RUN_YET"; both arrays need seven slots, one per constant, in
        // declaration order.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.dashboard.outline.BiStatusKind", values(), new String[]{null, null, null, null, null, null, null}, new Annotation[][]{null, null, null, null, null, null, null}, new Annotation[]{new AiToolModelMarkerB()});
    });
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static Lazy getSerializerLazy() {
        return serializerLazy;
    }
}
