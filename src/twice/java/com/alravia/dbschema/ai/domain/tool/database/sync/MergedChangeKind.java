/*
 * Three merged change kinds, with a serializer built on demand from values(), the class's
 * qualified name and one class-level annotation.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ClassMarker;
import unnamed.MergedChangeKindCompanion;
import unnamed.Serializable2;

@Serializable2
public enum MergedChangeKind {

    ADDED,

    REMOVED,

    CHANGED;

    public static final MergedChangeKindCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * entries is built once from values(), so it lists ADDED, REMOVED and CHANGED in that order.
     */
    private static final EnumEntries<MergedChangeKind> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new MergedChangeKindCompanion(null);
        // Under PUBLICATION mode the first getValue() runs this. Concurrent first calls may each
        // build one, but the first result wins.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            MergedChangeKind[] constants = values();
            // Three slots per array, one per constant. A null slot means no custom serial name and
            // no annotations for that constant.
            String[] serialNames = new String[3];
            serialNames[0] = null;
            serialNames[1] = null;
            serialNames[2] = null;
            Annotation[][] entryAnnotations = new Annotation[3][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // ClassMarker is the sole class annotation passed to the descriptor.
            classAnnotations[0] = new ClassMarker();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.database.sync.MergedChangeKind",
                    constants, serialNames, entryAnnotations, classAnnotations);
        });
    }
}
