/*
 * Mirrors the four IndexType values as a serializable enum: each constant holds the matching
 * IndexType, returned by getIndexType, getEntries lists them in order, and getLazySerializer gives
 * a serializer built once when first needed.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule;

import com.alravia.dbschema.schema.IndexType;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.IndexKindSerializers;
import unnamed.AiToolModelImpl20;
import unnamed.Serializable2;

@Serializable2
public enum IndexKind {
    /**
     * Names line up one to one, so PRIMARY_KEY.getIndexType() is IndexType.PRIMARY_KEY and
     * serializes as PRIMARY_KEY.
     */
    PRIMARY_KEY(IndexType.PRIMARY_KEY),
    UNIQUE_KEY(IndexType.UNIQUE_KEY),
    UNIQUE_INDEX(IndexType.UNIQUE_INDEX),
    NORMAL(IndexType.NORMAL);

    public static final IndexKindSerializers Companion = new IndexKindSerializers(null);
    private static final EnumEntries<IndexKind> entries = EnumEntriesKt.enumEntries(values());
    private final IndexType indexType;
    private static final Lazy<KSerializer<IndexKind>> lazySerializer;

    private IndexKind(final IndexType indexType) {
        this.indexType = indexType;
    }

    public final IndexType getIndexType() {
        return this.indexType;
    }

    public static EnumEntries<IndexKind> getEntries() {
        return entries;
    }

    /**
     * The Lazy itself is returned; the serializer is only built when its value is read, and later
     * reads reuse that one instance.
     */
    public static final Lazy<KSerializer<IndexKind>> getLazySerializer() {
        return lazySerializer;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<IndexKind> createSerializer() {
        // Null name and annotation slots, one per constant in values() order, keep the constant
        // names as serial names.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexKind", values(), new String[]{null, null, null, null}, new Annotation[][]{null, null, null, null}, new Annotation[]{new AiToolModelImpl20()});
    }

    static {
        lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, IndexKind::createSerializer);
    }
}
