/*
 * Four per-statement outcomes, with an annotated enum serializer built lazily from values(), the
 * qualified class name and one class annotation.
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
import unnamed.Serializable2;
import unnamed.SynchronizedStatementOutcomeCompanion;

@Serializable2
public enum SynchronizedStatementOutcome {

    RAN,

    FAILED,

    SKIPPED,

    NOT_REACHED;

    public static final SynchronizedStatementOutcomeCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * entries keeps RAN, FAILED, SKIPPED and NOT_REACHED in declaration order, the same order in
     * which values() feeds the serializer.
     */
    private static final EnumEntries<SynchronizedStatementOutcome> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new SynchronizedStatementOutcomeCompanion(null);
        // The builder runs on the first getValue(). PUBLICATION permits duplicate concurrent
        // builds but publishes only the first.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            SynchronizedStatementOutcome[] constants = values();
            // Four slots match the four constants by index. Null slots keep the default names and
            // give the constants no annotations.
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
            // A ClassMarker instance is the only class-level annotation.
            classAnnotations[0] = new ClassMarker();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.database.sync.SynchronizedStatementOutcome",
                    constants, serialNames, entryAnnotations, classAnnotations);
        });
    }
}
