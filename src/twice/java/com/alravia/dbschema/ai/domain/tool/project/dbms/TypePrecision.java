/*
 * Lists five kinds of type precision, from NONE to ENUMERATION, with a kotlinx.serialization enum
 * serializer that is built lazily and returned by cachedSerializerDelegate. The constants are also
 * kept in an EnumEntries list made at load time.
 */
package com.alravia.dbschema.ai.domain.tool.project.dbms;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.TypePrecisionCompanion;
import unnamed.TypePrecisionAnnotationImpl;
import unnamed.Serializable2;

@Serializable2
public enum TypePrecision {

    NONE,
    LENGTH,
    PRECISION,
    DECIMAL,
    ENUMERATION;

    public static final TypePrecisionCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy cachedSerializerDelegate() {
        return cachedSerializer;
    }

    /**
     * Built from values() when the class loads, before the static block runs, in declaration
     * order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new TypePrecisionCompanion(null);
        // Serializer is built once, on first use
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] es = (Enum[]) values();
            // Five slots match the five constants by position, and adding a constant needs a slot
            // here and in the annotation rows. A null name keeps the constant name, so DECIMAL
            // serializes as DECIMAL.
            String[] ss = new String[5];
            ss[0] = null;
            ss[1] = null;
            ss[2] = null;
            ss[3] = null;
            ss[4] = null;
            Annotation[][] annotations = new Annotation[5][];
            annotations[0] = null;
            annotations[1] = null;
            annotations[2] = null;
            annotations[3] = null;
            annotations[4] = null;
            Annotation[] annotations1 = new Annotation[1];
            annotations1[0] = new TypePrecisionAnnotationImpl();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.project.dbms.TypePrecision",
                    es, ss, annotations, annotations1);
        });
    }
}
