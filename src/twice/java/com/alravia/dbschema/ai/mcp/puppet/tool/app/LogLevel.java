/*
 * Six log levels with a lazily built kotlinx.serialization enum serializer and a public getter for
 * the constant list. Both getEntries() and the serializer rely on values() order, with FATAL first
 * and TRACE last.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.LogLevelCompanion;
import unnamed.AiToolModelSpec;
import unnamed.Serializable2;

@Serializable2
public enum LogLevel {
    /**
     * Ordinal 0; ordinals rise by one down to TRACE at 5, which is also the index each constant
     * uses in the arrays below.
     */
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;

    public static final LogLevelCompanion Companion;
    private static final Lazy cachedSerializerDelegate;

    /**
     * Returns the EnumEntries list, which holds the six constants in declaration order.
     */
    public static EnumEntries getEntries() {
        return entries;
    }

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new LogLevelCompanion(null);
        // Serializer is built on first use.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] constants = (Enum[]) values();
            // Six slots to match the six constants; a null name keeps the constant's declared
            // name, so FATAL serializes as FATAL.
            String[] names = new String[6];
            names[0] = null;
            names[1] = null;
            names[2] = null;
            names[3] = null;
            names[4] = null;
            names[5] = null;
            Annotation[][] entryAnnotations = new Annotation[6][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            entryAnnotations[3] = null;
            entryAnnotations[4] = null;
            entryAnnotations[5] = null;
            Annotation[] classAnnotations = new Annotation[1];
            classAnnotations[0] = new AiToolModelSpec();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.app.LogLevel", constants,
                    names, entryAnnotations, classAnnotations);
        });
    }
}
