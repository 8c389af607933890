/*
 * Enumerates four diagram notations that serialize by constant name and turn into the icon style
 * objects held as static values on Project. resolveNotation is the only link to Project. The
 * serializer is built lazily on first request and then cached.
 */
package com.alravia.dbschema.ai.domain.tool.settings;

import com.alravia.dbschema.schema.Project;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.NotationKindCompanion;
import unnamed.NotationKindAnnotation;
import unnamed.Serializable2;
import unnamed.IconStyle;

@Serializable2
public enum NotationKind {
    BARKER,
    IE,
    IE_WITH_ARROWS,
    IDEF1X,
    ;

    /**
     * Maps this notation kind onto the matching icon style provided by Project.
     */
    public final IconStyle resolveNotation() {
        // Each constant returns a different Project field. A constant added without a case here
        // falls to the default branch and throws rather than returning null.
        switch (this) {
            case BARKER: return Project.defaultNotation;
            case IE: return Project.informationEngineeringNotation;
            case IE_WITH_ARROWS: return Project.ieWithArrowsNotation;
            case IDEF1X: return Project.idef1xNotation;
            default: throw new NoWhenBranchMatchedException();
        }
    }

    public static final NotationKindCompanion Companion = new NotationKindCompanion(null);

    /**
     * PUBLICATION mode lets concurrent first calls each build a serializer, but only one result is
     * kept and returned afterwards. The null name and annotation arrays, one slot per constant,
     * keep each constant under its own name.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.settings.NotationKind",
                    values(),
                    new String[]{null, null, null, null},
                    new Annotation[][]{null, null, null, null},
                    new Annotation[]{new NotationKindAnnotation()}));
    private static final EnumEntries<NotationKind> $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    public static EnumEntries<NotationKind> getEntries() {
        return $ENTRIES;
    }

    public static final Lazy getSerializerLazy() {
        return $cachedSerializer$delegate;
    }
}
