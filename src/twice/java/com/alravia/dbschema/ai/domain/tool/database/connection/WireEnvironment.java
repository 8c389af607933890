/*
 * Four connection environments, serialized through a lazily built annotated enum serializer whose
 * descriptor takes the qualified class name and one class annotation.
 */
package com.alravia.dbschema.ai.domain.tool.database.connection;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.AiToolModelLabel2;
import unnamed.Serializable2;
import unnamed.WireEnvironmentCompanion;

@Serializable2
public enum WireEnvironment {

    PRODUCTION,

    DEVELOPMENT,

    TEST,

    NORMAL;

    public static final WireEnvironmentCompanion Companion;
    /**
     * Holds the Lazy itself. Callers get the serializer through getValue(), which triggers the
     * build below.
     */
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    private static final EnumEntries<WireEnvironment> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new WireEnvironmentCompanion(null);
        // PUBLICATION mode lets concurrent first calls each run this lambda, but only the first
        // result is published.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            WireEnvironment[] constants = values();
            // Sized 4 to match values(). A null name keeps the constant's default serial name, and
            // a null entry adds no annotations to that constant.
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
            // An AiToolModelLabel2 instance is the single class-level annotation.
            classAnnotations[0] = new AiToolModelLabel2();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.database.connection.WireEnvironment",
                    constants, serialNames, entryAnnotations, classAnnotations);
        });
    }
}
