/*
 * Provides two serializable constants, VIRTUAL_SCREEN and DESKTOP. The serializer is built on
 * first use and cached. Each constant is written and read under its own name.
 */
package com.alravia.dbschema.ai.mcp.puppet.capture;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.CaptureOriginCompanion;
import unnamed.CaptureOriginAnnotation;
import unnamed.Serializable2;

@Serializable2
public enum CaptureOrigin {
    VIRTUAL_SCREEN,
    DESKTOP;

    public static final CaptureOriginCompanion Companion = new CaptureOriginCompanion(null);
    /**
     * The fully qualified name string becomes the descriptor's serial name. It is fixed here, so
     * it does not follow the class if the package is renamed. The two null slots give neither
     * constant a custom name or annotation.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createAnnotatedEnumSerializer(
                    "com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin",
                    values(),
                    new String[]{null, null},
                    new Annotation[][]{null, null},
                    new Annotation[]{new CaptureOriginAnnotation()}
            ));
    private static final EnumEntries<CaptureOrigin> $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    public static final Lazy getSerializerLazy() {
        return $cachedSerializer$delegate;
    }
}
