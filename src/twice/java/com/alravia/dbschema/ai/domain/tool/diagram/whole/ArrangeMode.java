/*
 * Names three diagram arrangement modes, each tied to the LayoutMode given by getGrouping, and
 * offers a lazily built serializer through getCachedSerializer so the mode can be read and written
 * as text.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.ArrangeModeCompanion;
import unnamed.AiToolModelAnnotation11;
import unnamed.Serializable2;
import unnamed.LayoutMode;

@Serializable2
public enum ArrangeMode {
    /**
     * ARRANGE_ONLY maps to LayoutMode.SIMPLE, GROUP_AND_ARRANGE to KEEP_GROUPS and
     * CLUSTERS_WITHOUT_GROUPS to REMOVE_GROUPS; the serial text is the left-hand name, so renaming
     * a constant changes what is read and written.
     */
    ARRANGE_ONLY(LayoutMode.SIMPLE),
    GROUP_AND_ARRANGE(LayoutMode.KEEP_GROUPS),
    CLUSTERS_WITHOUT_GROUPS(LayoutMode.REMOVE_GROUPS);

    public static final ArrangeModeCompanion Companion = new ArrangeModeCompanion(null);
    private static final EnumEntries<ArrangeMode> entries = EnumEntriesKt.enumEntries(values());
    private final LayoutMode grouping;
    private static final Lazy<KSerializer<ArrangeMode>> cachedSerializer;

    private ArrangeMode(final LayoutMode grouping) {
        this.grouping = grouping;
    }

    public final LayoutMode getGrouping() {
        return this.grouping;
    }

    public static final Lazy<KSerializer<ArrangeMode>> getCachedSerializer() {
        return cachedSerializer;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<ArrangeMode> createSerializer() {
        // The serial name is a fixed string, so it stays the same if the enum is moved to another
        // package.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangeMode", values(), new String[]{null, null, null}, new Annotation[][]{null, null, null}, new Annotation[]{new AiToolModelAnnotation11()});
    }

    static {
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ArrangeMode::createSerializer);
    }
}
