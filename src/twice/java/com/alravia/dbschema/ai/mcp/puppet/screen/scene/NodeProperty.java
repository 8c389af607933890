/*
 * Lists the thirteen node properties that can be read and sets eight of them apart as a fixed
 * value subset. The static block first fills VALUE_PROPERTIES and then installs a lazy
 * kotlinx.serialization enum serializer, which is only built when getCachedSerializerDelegate() is
 * first read. Both are exposed through static getters, and both fields are final once class
 * initialization ends.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.scene;

import java.lang.annotation.Annotation;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.SetsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.NodePropertyCompanion;
import unnamed.AiToolModelFlag;
import unnamed.Serializable2;

/** A readable property of a node. */
@Serializable2
public enum NodeProperty {
    /**
     * Textual content.
     */
    TEXT,
    /**
     * Value of the node.
     */
    VALUE,
    /**
     * Whether the node is enabled.
     */
    ENABLED,
    /**
     * Whether the node is visible.
     */
    VISIBLE,
    /**
     * Whether the node currently has focus.
     */
    FOCUSED,
    /**
     * Whether the node is selected.
     */
    SELECTED,
    /**
     * Number of items.
     */
    ITEM_COUNT,
    /**
     * Items of the node.
     */
    ITEMS,
    /**
     * Bounds of the node.
     */
    BOUNDS,
    /**
     * CSS style classes.
     */
    STYLE_CLASS,
    /**
     * Tooltip text.
     */
    TOOLTIP,
    /**
     * Prompt text.
     */
    PROMPT_TEXT,
    /**
     * Whether the node allows editing.
     */
    EDITABLE;

    public static final NodePropertyCompanion Companion;
    /**
     * Read-only set of TEXT, VALUE, ENABLED, VISIBLE, FOCUSED, SELECTED, ITEM_COUNT and ITEMS;
     * BOUNDS, STYLE_CLASS, TOOLTIP, PROMPT_TEXT and EDITABLE are left out, so a membership test on
     * any of those five returns false.
     */
    private static final Set VALUE_PROPERTIES;
    /**
     * PUBLICATION mode lets concurrent first reads run the builder more than once, but every
     * caller gets the same stored serializer.
     */
    private static final Lazy cachedSerializerDelegate;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new NodePropertyCompanion(null);
        // Enum constants are created before this block runs, so these reads of TEXT through ITEMS
        // are never null.
        NodeProperty[] valueProperties = new NodeProperty[8];
        valueProperties[0] = TEXT;
        valueProperties[1] = VALUE;
        valueProperties[2] = ENABLED;
        valueProperties[3] = VISIBLE;
        valueProperties[4] = FOCUSED;
        valueProperties[5] = SELECTED;
        valueProperties[6] = ITEM_COUNT;
        valueProperties[7] = ITEMS;
        VALUE_PROPERTIES = SetsKt.setOf(valueProperties);
        // Serializer is built on first use.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] constants = (Enum[]) values();
            // Thirteen slots, one per constant in declaration order; null entries keep each
            // constant's own name, so a new constant needs a slot here and in entryAnnotations.
            String[] names = new String[13];
            names[0] = null;
            names[1] = null;
            names[2] = null;
            names[3] = null;
            names[4] = null;
            names[5] = null;
            names[6] = null;
            names[7] = null;
            names[8] = null;
            names[9] = null;
            names[10] = null;
            names[11] = null;
            names[12] = null;
            Annotation[][] entryAnnotations = new Annotation[13][];
            entryAnnotations[0] = null;
            entryAnnotations[1] = null;
            entryAnnotations[2] = null;
            entryAnnotations[3] = null;
            entryAnnotations[4] = null;
            entryAnnotations[5] = null;
            entryAnnotations[6] = null;
            entryAnnotations[7] = null;
            entryAnnotations[8] = null;
            entryAnnotations[9] = null;
            entryAnnotations[10] = null;
            entryAnnotations[11] = null;
            entryAnnotations[12] = null;
            Annotation[] classAnnotations = new Annotation[1];
            // This single class-level annotation goes into the serializer's descriptor, and no
            // constant has an annotation of its own.
            classAnnotations[0] = new AiToolModelFlag();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty",
                    constants, names, entryAnnotations, classAnnotations);
        });
    }

    public static final Set getValueProperties() {
        return VALUE_PROPERTIES;
    }

    public static final Lazy getCachedSerializerDelegate() {
        return cachedSerializerDelegate;
    }
}
