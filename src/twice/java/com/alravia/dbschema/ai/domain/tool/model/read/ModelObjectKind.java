/*
 * Lists ten kinds of schema objects, from TABLE to RULE, and exposes them as an EnumEntries list
 * through getEntries. It builds a kotlinx.serialization enum serializer on demand, which
 * cachedSerializerDelegate hands out.
 */
package com.alravia.dbschema.ai.domain.tool.model.read;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ModelObjectKindCompanion;
import unnamed.ModelObjectKindAnnotationImpl;
import unnamed.Serializable2;

@Serializable2
public enum ModelObjectKind {
    TABLE,
    COLUMN,
    VIEW,
    MATERIALIZED_VIEW,
    PROCEDURE,
    FUNCTION,
    TRIGGER,
    SEQUENCE,
    USER_DATA_TYPE,
    RULE;

    public static final ModelObjectKindCompanion Companion;
    private static final Lazy cachedSerializer;

    /**
     * Returns the list made once from values() when the class loads, in declaration order, so
     * TABLE is at index 0 and RULE at index 9.
     */
    public static EnumEntries getEntries() {
        return entries;
    }

    public static final Lazy cachedSerializerDelegate() {
        return cachedSerializer;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new ModelObjectKindCompanion(null);
        // Serializer is built once, on first use
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] es = (Enum[]) values();
            // There are ten slots, one per constant in declaration order, so adding a kind means
            // adding a slot here and in the annotation rows below. A null name serializes a
            // constant by its own name, for example MATERIALIZED_VIEW.
            String[] ss = new String[10];
            ss[0] = null;
            ss[1] = null;
            ss[2] = null;
            ss[3] = null;
            ss[4] = null;
            ss[5] = null;
            ss[6] = null;
            ss[7] = null;
            ss[8] = null;
            ss[9] = null;
            Annotation[][] annotations = new Annotation[10][];
            annotations[0] = null;
            annotations[1] = null;
            annotations[2] = null;
            annotations[3] = null;
            annotations[4] = null;
            annotations[5] = null;
            annotations[6] = null;
            annotations[7] = null;
            annotations[8] = null;
            annotations[9] = null;
            // Only one class-level annotation is attached, and the per-constant rows above stay
            // null.
            Annotation[] annotations1 = new Annotation[1];
            annotations1[0] = new ModelObjectKindAnnotationImpl();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind",
                    es, ss, annotations, annotations1);
        });
    }
}
