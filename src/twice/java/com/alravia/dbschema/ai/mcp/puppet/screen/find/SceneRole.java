/*
 * Defines a fixed set of 41 constants and a kotlinx.serialization enum serializer for them, built
 * lazily in the static initializer and handed out through getCachedSerializer. Each constant is
 * written under its own name, and the serializer carries one class-level annotation instance.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.find;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.SceneRoleResolver;
import unnamed.AiToolModelAnnotation123;
import unnamed.Serializable2;

@Serializable2
public enum SceneRole {
    BUTTON, TOGGLE_BUTTON, CHECK_BOX, RADIO_BUTTON, HYPERLINK, MENU_BUTTON, SPLIT_MENU_BUTTON,
    TEXT_FIELD, PASSWORD_FIELD, TEXT_AREA, COMBO_BOX, CHOICE_BOX, SPINNER, SLIDER, DATE_PICKER, COLOR_PICKER,
    LIST, LIST_ITEM, TABLE, TABLE_ROW, TABLE_CELL, TREE, TREE_ITEM, TREE_TABLE,
    TAB_PANE, TAB, COLUMN, SCROLL_PANE, SPLIT_PANE, TITLED_PANE, ACCORDION,
    MENU_BAR, TOOL_BAR,
    CANVAS, WEB_VIEW, LABEL, EDITOR, DIAGRAM,
    DIALOG_PANE, PANE, NODE;

    public static final SceneRoleResolver Companion = new SceneRoleResolver(null);

    // Serializer for this enum, created on first use
    private static final Lazy cachedSerializer;

    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * Entries are captured once from values() in declaration order, so each entry's position
     * matches its ordinal.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    static {
        // PUBLICATION mode lets racing threads each run this builder, but only one result is kept
        // and every caller then sees that instance.
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            // No entry has its own serial name or annotations
            String[] names = new String[41];
            // Both per-entry arrays need one slot per constant, so adding or removing a constant
            // means changing the 41 here as well.
            Annotation[][] entryAnnotations = new Annotation[41][];
            Annotation[] classAnnotations = new Annotation[1];
            classAnnotations[0] = new AiToolModelAnnotation123();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole",
                    values(), names, entryAnnotations, classAnnotations);
        });
    }
}
