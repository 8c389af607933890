/*
 * Lists the four keyboard modifier keys as serializable constants. The serializer is created
 * lazily in PUBLICATION mode and reused after its first build. Constants serialize under their own
 * names, so renaming one changes what is written and what is accepted on reading.
 */
package com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.ModifierSerializers;
import unnamed.ModifierAnnotation;
import unnamed.Serializable2;

@Serializable2
public enum Modifier {
    SHIFT,
    CTRL,
    ALT,
    META;

    public static final ModifierSerializers Companion = new ModifierSerializers(null);
    /**
     * There are four null slots, one per constant in declaration order, so none of SHIFT, CTRL,
     * ALT or META gets a custom serial name or per-entry annotation.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier",
                    values(),
                    new String[]{null, null, null, null},
                    new Annotation[][]{null, null, null, null},
                    new Annotation[]{new ModifierAnnotation()}));
    private static final EnumEntries<Modifier> $ENTRIES = EnumEntriesKt.enumEntries((Enum[])values());

    public static final Lazy getSerializerLazy() {
        return $cachedSerializer$delegate;
    }
}
