package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** A readable property of a node. */
@AiToolModel
@Serializable
enum class NodeProperty {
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

    companion object {
        /** The eight value properties; lets callers test whether a property is one of them. */
        val valueProperties: Set<NodeProperty> = setOf(TEXT, VALUE, ENABLED, VISIBLE, FOCUSED, SELECTED, ITEM_COUNT, ITEMS)
    }
}
