/*
 * Declares a one-value enum, DEFINITION, with a kotlinx.serialization serializer that
 * cachedSerializerDelegate returns. The Lazy holding the serializer is created in the static
 * block, and the serializer is only built when its value is first asked for.
 */
package com.alravia.dbschema.ai.domain.tool.model.read;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.MatchedInCompanion;
import unnamed.MatchedInAnnotationImpl;
import unnamed.Serializable2;

@Serializable2
public enum MatchedIn {
    DEFINITION;

    public static final MatchedInCompanion Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy cachedSerializerDelegate() {
        return cachedSerializer;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new MatchedInCompanion(null);
        // Serializer is built once, on first use
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] es = (Enum[]) values();
            // There is one slot per constant, so adding a constant means growing both arrays. A
            // null name keeps the serial name DEFINITION, and a null annotation row gives that
            // constant no annotations.
            String[] ss = new String[1];
            ss[0] = null;
            Annotation[][] annotations = new Annotation[1][];
            annotations[0] = null;
            Annotation[] annotations1 = new Annotation[1];
            annotations1[0] = new MatchedInAnnotationImpl();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.model.read.MatchedIn",
                    es, ss, annotations, annotations1);
        });
    }
}
