/*
 * Describes one matched scene node as a serializable value for a tool reply. The fields fall into
 * groups. Identity is path, id and role. Shown state covers text, value, the enabled, visible and
 * focused flags, selection, and item counts and texts. The cell address names a view cell. Bounds,
 * style classes, tooltip, prompt text and editable are properties filled only when asked for.
 * Context is the parent path and sibling texts. Every field but role has a default, and each
 * default equals the value its description calls absent. That is null for optional fields, true
 * for enabled and visible, false for focused, and an empty list for sibling texts.
 */
package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only role must be given to construct one. Every other field falls back to its default, so a
 * caller sets just what it knows about the node. The items list holds at most the first 50 item
 * texts, while itemCount keeps the full total. A reader should compare the two to tell whether the
 * list was cut short.
 */
@AiToolModel
@Serializable
data class FoundNode(
    @AiToolDescription("The shortest id path that names this node alone, to copy into a target's id; absent for a node with no id, and for one no path names alone")
    val path: String? = null,
    @AiToolDescription("The node's own id; absent where it carries none")
    val id: String? = null,
    @AiToolDescription("The kind of node, one per control class; PANE for any other container and NODE for anything else")
    val role: SceneRole,
    @AiToolDescription("What the node shows; absent where the node shows no text of its own")
    val text: String? = null,
    @AiToolDescription("What the node holds; absent for a node that holds no value")
    val value: String? = null,
    @AiToolDescription("Whether the node takes input: false when it or an ancestor is disabled; absent when true")
    val enabled: Boolean = true,
    @AiToolDescription("Whether the node and every ancestor above it are visible; absent when true")
    val visible: Boolean = true,
    @AiToolDescription("Whether the node holds the keyboard focus; absent when false")
    val focused: Boolean = false,
    @AiToolDescription("For a check box, a toggle or radio button, a tab, and a cell of a view: whether it is selected; absent for every other node")
    val selected: Boolean? = null,
    @AiToolDescription("For a list, table, tree or tree table: how many rows it has; for a combo box or a choice box, how many items it has; absent for every other node")
    val itemCount: Int? = null,
    @AiToolDescription("For a combo box or a choice box: the display text of its items, the first 50 of them, which itemCount gives the total of; absent for every other node")
    val items: List<String>? = null,

    @AiToolDescription("For a rendered row or cell of a view, and for the one control that a cell draws: the cell address that names it, to copy into a target; absent for every other node")
    val cell: ViewCellAddress? = null,

    @AiToolDescription("The node's rectangle in screen coordinates, present only when BOUNDS is in properties")
    val bounds: ScreenBounds? = null,
    @AiToolDescription("The node's style classes, present only when STYLE_CLASS is in properties")
    val styleClass: List<String>? = null,
    @AiToolDescription("The node's tooltip text, present only when TOOLTIP is in properties; absent as well where the node carries no tooltip")
    val tooltip: String? = null,
    @AiToolDescription("The prompt text of a text input, a spinner, or a combo box, date picker or color picker, present only when PROMPT_TEXT is in properties; absent as well where the node has none, or is not one of those controls")
    val promptText: String? = null,
    @AiToolDescription("Whether a text input, a spinner, or a combo box, date picker or color picker is editable, present only when EDITABLE is in properties; absent as well where the node is none of those controls")
    val editable: Boolean? = null,
    @AiToolDescription("The path of the nearest ancestor a path names; absent where no ancestor has one")
    val parentPath: String? = null,
    @AiToolDescription("The texts of the parent's kept children, this match excluded, at most ten; absent when there are none")
    val siblingTexts: List<String> = emptyList()
){
    // Returns the visible field exactly as stored, with no further check. It is a function and not
    // a constructor property, so it adds nothing to the serialized form.
    fun isVisible() = visible
}
