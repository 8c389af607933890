package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One node in a UI scene graph, with its [SceneRole], state and nested [children].
 */
@AiToolModel
@Serializable
data class SceneNode(
    @AiToolDescription("The shortest id path that names this node alone across every window, to copy into a target's id; absent for a node with no id, and for one no path names alone")
    val path: String? = null,
    @AiToolDescription("The node's own id; absent where it carries none")
    val id: String? = null,
    @AiToolDescription("The kind of node, one per control class; PANE for any other container and NODE for anything else")
    val role: SceneRole,
    @AiToolDescription("What the node shows: a labeled control's text, a tab's or a column's title, a web view's document title; absent where the node shows no text of its own")
    val text: String? = null,
    @AiToolDescription("What the node holds: a text input's text, a combo box's or choice box's selected item, a check combo box's checked items joined by \", \", a spinner's or slider's value, a date or color picker's value, an editor's line count; absent for a node that holds no value")
    val value: String? = null,
    @AiToolDescription("Whether the node takes input: false when it or an ancestor is disabled; absent when true")
    val enabled: Boolean = true,
    @AiToolDescription("Whether the node and every ancestor above it are visible; absent when true")
    val visible: Boolean = true,
    @AiToolDescription("Whether the node holds the keyboard focus; absent when false")
    val focused: Boolean = false,
    @AiToolDescription("For a check box, a toggle or radio button, a tab, and a cell of a view: whether it is selected; absent for every other node")
    val selected: Boolean? = null,
    @AiToolDescription("For a titled pane: whether it is expanded; absent for every other node")
    val expanded: Boolean? = null,
    @AiToolDescription("The node's rectangle in screen coordinates, present only when the call asked for bounds; absent as well for a tab or a column whose header is not laid out yet")
    val bounds: ScreenBounds? = null,
    @AiToolDescription("For a rendered row or cell of a view, and for the one control that a cell draws: the cell address that names it, to copy into a target; absent for every other node")
    val cell: ViewCellAddress? = null,
    @AiToolDescription("For a list, table, tree or tree table: how many rows it has, which the rendered rows listed below it are a window onto; for a combo box or a choice box, how many items it has; absent for every other node")
    val itemCount: Int? = null,
    @AiToolDescription("For a split menu button: the address of its arrow, to copy into a target to open its popup, where a click on the rest of the button runs its action; absent for every other node, and for a split button that no path names")
    val arrow: PartAddress? = null,
    @AiToolDescription("For a combo box or a choice box: the display text of its items, the first 50 of them, which itemCount gives the total of; absent for every other node")
    val items: List<String>? = null,
    @AiToolDescription("True when this node has nodes below it that depth cut off, so children is absent although the node is not a leaf; absent when false")
    val truncated: Boolean = false,
    @AiToolDescription("The nodes below this one, in the order the scene holds them; absent when there are none")
    val children: List<SceneNode> = emptyList(),
)
