/*
 * Four ending values, with an annotated enum serializer built lazily from values(), the qualified
 * class name and one class annotation.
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
import unnamed.EndingCompanion;
import unnamed.Serializable2;

@Serializable2
public enum DatabaseSynchronizeEnding {

    NO_DIFFERENCES,

    CANCELLED,

    CLOSED,

    STILL_OPEN;

    public static final EndingCompanion Companion;
    /**
     * The serializer stays unbuilt until getCachedSerializer().getValue() is first called.
     */
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    private static final EnumEntries<DatabaseSynchronizeEnding> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new EndingCompanion(null);
        // With PUBLICATION, racing threads may each run this builder, but every caller sees
        // whichever result was stored first.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            DatabaseSynchronizeEnding[] constants = values();
            // Four slots, one per constant in declaration order. All are null, so names default to
            // the constant names and the constants carry no annotations.
            String[] serialNames = new String[4];
            serialNames[0] = null;
            serialNames[1] = null;
            serialNames[2] = null;
            serialNames[3] = null;
            Annotation[][] entryAnnotations = new Annotation[4][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            entryAnnotations[3] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // A ClassMarker instance is the only class annotation handed to the serializer.
            classAnnotations[0] = new ClassMarker();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.database.sync.DatabaseSynchronizeEnding",
                    constants, serialNames, entryAnnotations, classAnnotations);
        });
    }
}
