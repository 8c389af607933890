/*
 * Wraps the five RelationCardinality values in a serializable enum with readable names;
 * getCardinality returns the wrapped value and getLazySerializer gives a serializer that is
 * created only the first time its value is read.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule;

import com.alravia.dbschema.schema.RelationCardinality;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.LogicalCardinalitySerializers;
import unnamed.AiToolModelImpl20;
import unnamed.Serializable2;

@Serializable2
public enum LogicalCardinality {
    /**
     * Names here differ from the wrapped ones: ZERO_OR_MORE holds RelationCardinality.ZeroMore but
     * is written as ZERO_OR_MORE, so converting needs getCardinality, not a name lookup.
     */
    ZERO_OR_MORE(RelationCardinality.ZeroMore),
    ZERO_OR_ONE(RelationCardinality.ZeroOne),
    ONE_OR_MORE(RelationCardinality.OneMore),
    ONE(RelationCardinality.One),
    /**
     * RANGE is last, ordinal 4, and maps to RelationCardinality.Range.
     */
    RANGE(RelationCardinality.Range);

    public static final LogicalCardinalitySerializers Companion = new LogicalCardinalitySerializers(null);
    private static final EnumEntries<LogicalCardinality> entries = EnumEntriesKt.enumEntries(values());
    private final RelationCardinality cardinality;
    private static final Lazy<KSerializer<LogicalCardinality>> lazySerializer;

    private LogicalCardinality(final RelationCardinality cardinality) {
        this.cardinality = cardinality;
    }

    public final RelationCardinality getCardinality() {
        return this.cardinality;
    }

    public static final Lazy<KSerializer<LogicalCardinality>> getLazySerializer() {
        return lazySerializer;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<LogicalCardinality> createSerializer() {
        // All five slots are null, so every constant keeps its name as serial name and carries no
        // per-constant annotation.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.edit.rule.LogicalCardinality", values(), new String[]{null, null, null, null, null}, new Annotation[][]{null, null, null, null, null}, new Annotation[]{new AiToolModelImpl20()});
    }

    static {
        lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LogicalCardinality::createSerializer);
    }
}
