/*
 * Maps each wire shape style onto a Shape4 value, which getShape returns, and keeps a serializer
 * for the enum that is built only when first requested through getCachedSerializer.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.item;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

import unnamed.WireShapeStyleCompanion;
import unnamed.AiToolModelAnnotation2;
import unnamed.Serializable2;
import unnamed.Shape4;

@Serializable2
public enum WireShapeStyle {

    /**
     * ELLIPSE.getShape() returns Shape4.Ellipse, yet the serialized text is ELLIPSE, the
     * constant's own name.
     */
    RECTANGLE(Shape4.Rectangle),
    ELLIPSE(Shape4.Ellipse),
    RHOMBUS(Shape4.Rhombus),
    TRANSPARENT(Shape4.Transparent);

    public static final WireShapeStyleCompanion Companion = new WireShapeStyleCompanion(null);
    private static final EnumEntries<WireShapeStyle> entries = EnumEntriesKt.enumEntries(values());
    private final Shape4 shape;
    private static final Lazy<KSerializer<WireShapeStyle>> cachedSerializer;

    private WireShapeStyle(final Shape4 shape) {
        this.shape = shape;
    }

    public final Shape4 getShape() {
        return this.shape;
    }

    public static EnumEntries<WireShapeStyle> getEntries() {
        return entries;
    }

    public static final Lazy<KSerializer<WireShapeStyle>> getCachedSerializer() {
        return cachedSerializer;
    }

    // Builds the enum serializer carrying the class-level annotation; created lazily on first use.
    private static KSerializer<WireShapeStyle> createSerializer() {
        // Null names keep each constant's Java name as its serial name, and null entry slots add
        // no per-constant annotations; slots pair with values() by position.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle", values(), new String[]{null, null, null, null}, new Annotation[][]{null, null, null, null}, new Annotation[]{new AiToolModelAnnotation2()});
    }

    static {
        // With PUBLICATION, racing threads may each build a serializer, but only the first one
        // stored is returned to every caller.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, WireShapeStyle::createSerializer);
    }
}
