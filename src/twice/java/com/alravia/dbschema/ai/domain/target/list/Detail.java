/*
 * Two detail levels, serialized through an annotated enum serializer that is created lazily and
 * carries one class-level annotation.
 */
package com.alravia.dbschema.ai.domain.target.list;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.AiToolModelMarker4;
import unnamed.DetailSerializers;
import unnamed.Serializable2;

@Serializable2
public enum Detail {

    SUMMARY,

    FULL;

    public static final DetailSerializers Companion;
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    private static final EnumEntries<Detail> entries = EnumEntriesKt.enumEntries(values());

    static {
        Companion = new DetailSerializers(null);
        // PUBLICATION mode means the lambda runs on the first getValue(), possibly on several
        // threads at once, and only the first result is kept.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Detail[] constants = values();
            // The arrays are sized to the constant count, 2. Null entries mean no custom serial
            // name and no per-constant annotations.
            String[] serialNames = new String[2];
            serialNames[0] = null;
            serialNames[1] = null;
            Annotation[][] entryAnnotations = new Annotation[2][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // An AiToolModelMarker4 instance is the only class-level annotation given to the
            // descriptor.
            classAnnotations[0] = new AiToolModelMarker4();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.target.list.Detail", constants,
                    serialNames, entryAnnotations, classAnnotations);
        });
    }
}
