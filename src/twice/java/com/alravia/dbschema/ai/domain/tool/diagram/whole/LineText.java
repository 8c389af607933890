/*
 * Lists which text a relation line shows, each choice tied to the RelationProperty returned by
 * getTextKey, with getEntries giving the choices in declaration order and getCachedSerializer
 * giving a serializer built on first use.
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

import unnamed.LineTextCompanion;
import unnamed.AiToolModelTag;
import unnamed.Serializable2;
import unnamed.RelationProperty;

@Serializable2
public enum LineText {
    FK_NAME(RelationProperty.fk_name),
    COLUMNS(RelationProperty.columns),
    CASCADE(RelationProperty.cascade),
    /**
     * NO_TEXT wraps RelationProperty.no_text; it serializes as NO_TEXT, the constant name, not the
     * lower-case name of the wrapped value.
     */
    NO_TEXT(RelationProperty.no_text);

    public static final LineTextCompanion Companion = new LineTextCompanion(null);
    private static final EnumEntries<LineText> entries = EnumEntriesKt.enumEntries(values());
    private final RelationProperty textKey;
    private static final Lazy<KSerializer<LineText>> cachedSerializer;

    private LineText(final RelationProperty textKey) {
        this.textKey = textKey;
    }

    public final RelationProperty getTextKey() {
        return this.textKey;
    }

    public static final Lazy<KSerializer<LineText>> getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * The returned list follows declaration order: FK_NAME, COLUMNS, CASCADE, NO_TEXT.
     */
    public static EnumEntries<LineText> getEntries() {
        return entries;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<LineText> createSerializer() {
        // Each of the four null slots stands for one constant, in values() order, and leaves its
        // serial name and annotations at their defaults.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.diagram.whole.LineText", values(), new String[]{null, null, null, null}, new Annotation[][]{null, null, null, null}, new Annotation[]{new AiToolModelTag()});
    }

    static {
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LineText::createSerializer);
    }
}
