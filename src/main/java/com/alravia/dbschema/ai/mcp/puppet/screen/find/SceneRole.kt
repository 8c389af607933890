package com.alravia.dbschema.ai.mcp.puppet.screen.find

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.SceneRoleResolver

/**
 * Entry order and names are the serialized form, so renaming or reordering entries changes what
 * existing data decodes to.
 */
@AiToolModel
@Serializable
enum class SceneRole {
    BUTTON, TOGGLE_BUTTON, CHECK_BOX, RADIO_BUTTON, HYPERLINK, MENU_BUTTON, SPLIT_MENU_BUTTON,
    TEXT_FIELD, PASSWORD_FIELD, TEXT_AREA, COMBO_BOX, CHOICE_BOX, SPINNER, SLIDER, DATE_PICKER, COLOR_PICKER,
    LIST, LIST_ITEM, TABLE, TABLE_ROW, TABLE_CELL, TREE, TREE_ITEM, TREE_TABLE,
    TAB_PANE, TAB, COLUMN, SCROLL_PANE, SPLIT_PANE, TITLED_PANE, ACCORDION,
    MENU_BAR, TOOL_BAR,
    CANVAS, WEB_VIEW, LABEL, EDITOR, DIAGRAM,
    DIALOG_PANE, PANE, NODE
}
