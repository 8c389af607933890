/*
 * Gives three relation types serializable names, each holding the RelationType that
 * getRelationType returns, with the serializer built lazily and shared through getLazySerializer.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule;

import com.alravia.dbschema.schema.RelationType;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.LogicalRelationTypeSerializers;
import unnamed.AiToolModelImpl20;
import unnamed.Serializable2;

@Serializable2
public enum LogicalRelationType {
    /**
     * IDENTIFYING holds RelationType.Identifying and MANY_TO_MANY holds RelationType.ManyToMany;
     * the text form uses the upper-case names here, not the wrapped names.
     */
    IDENTIFYING(RelationType.Identifying),
    NON_IDENTIFYING(RelationType.NonIdentifying),
    MANY_TO_MANY(RelationType.ManyToMany);

    public static final LogicalRelationTypeSerializers Companion = new LogicalRelationTypeSerializers(null);
    private static final EnumEntries<LogicalRelationType> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Set once in the constructor and final, so each constant always returns the same
     * RelationType.
     */
    private final RelationType relationType;
    private static final Lazy<KSerializer<LogicalRelationType>> lazySerializer;

    private LogicalRelationType(final RelationType relationType) {
        this.relationType = relationType;
    }

    public final RelationType getRelationType() {
        return this.relationType;
    }

    public static final Lazy<KSerializer<LogicalRelationType>> getLazySerializer() {
        return lazySerializer;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<LogicalRelationType> createSerializer() {
        // Three null slots match the three constants; the serial name of the enum is this literal
        // string, independent of where the class lives.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalRelationType", values(), new String[]{null, null, null}, new Annotation[][]{null, null, null}, new Annotation[]{new AiToolModelImpl20()});
    }

    static {
        // Only the first serializer stored under PUBLICATION mode is handed out, even if several
        // threads build one.
        lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LogicalRelationType::createSerializer);
    }
}
