package com.alravia.dbschema.ai.mcp.puppet.tool.wait;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.WaitConditionSerializerCompanion;
import unnamed.AiToolModelAnnotation50;
import unnamed.Serializable2;

/**
 * Conditions that can be waited for, such as the opening or closing of a window,
 * the presence or absence of a selector or text, or the application no longer being busy.
 */
@Serializable2
public enum WaitCondition {

    WINDOW_OPEN,

    WINDOW_CLOSED,

    SELECTOR,

    TEXT,

    TEXT_GONE,

    NOT_BUSY;

    public static final WaitConditionSerializerCompanion Companion = new WaitConditionSerializerCompanion(null);
    /**
     * PUBLICATION mode may run the initializer on several threads, but every caller sees the same
     * published serializer.
     */
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        // The six null names keep the constant names as serialized values. Both arrays must keep
        // one slot per constant, in declaration order, when constants are added.
        return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition", values(), new String[]{null, null, null, null, null, null}, new Annotation[][]{null, null, null, null, null, null}, new Annotation[]{new AiToolModelAnnotation50()});
    });
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static Lazy getSerializerLazy() {
        return serializerLazy;
    }
}
