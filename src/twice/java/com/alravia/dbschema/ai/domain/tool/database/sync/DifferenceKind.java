/*
 * Three difference kinds, serialized through an annotated enum serializer that is created on first
 * use and carries one class annotation.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.DatabaseCompareSerialInfo;
import unnamed.DifferenceKindCompanion;
import unnamed.Serializable2;

@Serializable2
public enum DifferenceKind {

    ONLY_IN_MODEL,

    ONLY_IN_DATABASE,

    DIFFERS;

    public static final DifferenceKindCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    private static final EnumEntries<DifferenceKind> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new DifferenceKindCompanion(null);
        // Runs on the first getValue(). PUBLICATION lets concurrent callers each compute one, but
        // only the first stored serializer is kept.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            DifferenceKind[] constants = values();
            // Both arrays are sized 3 to match values(). All-null slots mean default serial names
            // and no per-constant annotations.
            String[] serialNames = new String[3];
            serialNames[0] = null;
            serialNames[1] = null;
            serialNames[2] = null;
            Annotation[][] entryAnnotations = new Annotation[3][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // A DatabaseCompareSerialInfo instance is attached as the single class-level
            // annotation.
            classAnnotations[0] = new DatabaseCompareSerialInfo();
            // The serial name is the fully qualified class name, so the descriptor's name changes
            // if this string does.
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.database.sync.DifferenceKind",
                    constants, serialNames, entryAnnotations, classAnnotations);
        });
    }
}
