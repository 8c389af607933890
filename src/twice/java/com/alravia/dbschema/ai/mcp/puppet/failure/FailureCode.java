/*
 * Lists the failure codes as an enum that kotlinx.serialization can encode by constant name. The
 * static block first sets Companion and then stores a Lazy that builds the serializer under the
 * enum's fully qualified serial name. The entries list wraps values() in declaration order and is
 * exposed through getEntries.
 */
package com.alravia.dbschema.ai.mcp.puppet.failure;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.FailureCodeAnnotation;
import unnamed.FailureCodeCompanion;
import unnamed.SerializableModel;

@SerializableModel
public enum FailureCode {
    NOT_FOUND,
    AMBIGUOUS,
    NOT_ACTIONABLE,
    MODAL_BLOCKED,
    TIMEOUT,
    APP_ERROR,
    UNSUPPORTED,
    SESSION_ACTIVE,
    ENCODER_MISSING,
    NO_VIDEO_SESSION,
    GESTURE_IN_PROGRESS;

    public static final FailureCodeCompanion Companion;
    private static final Lazy serializerDelegate;

    /**
     * Returns the list built once from values(), so NOT_FOUND sits at index 0 and
     * GESTURE_IN_PROGRESS at index 10; reordering constants changes these positions.
     */
    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Hands back the Lazy itself rather than the serializer, so callers must read its value to
     * build or fetch it.
     */
    public static final Lazy getSerializerDelegate() {
        return serializerDelegate;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    static {
        // PUBLICATION mode lets racing threads each build a serializer, but only the first stored
        // value is kept. Each of the eleven null names and null annotation arrays matches one
        // constant, so a null name makes the constant's own name its serial name. Both arrays must
        // stay as long as values().
        Companion = new FailureCodeCompanion(null);
        // The enum serializer is only built on first use
        serializerDelegate = LazyKt.lazy(
                LazyThreadSafetyMode.PUBLICATION, () ->
                        EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode",
                                values(), new String[]{null, null, null, null, null, null, null, null, null, null, null}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null}, new Annotation[]{new FailureCodeAnnotation()}));
    }
}
