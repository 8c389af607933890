package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole

import kotlinx.serialization.Serializable

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import unnamed.SceneProperty

/**
 * Each property's KDoc repeats its AiToolDescription text, which is the text the tool's schema
 * carries; the two must be changed together.
 */
@Serializable
@AiToolModel
data class UiFindNodesArguments internal constructor(
    /**
     * Id of the window to search, as ui_list_windows reports it; the focused
     * window by default, refused if none is. With target, the window target is
     * looked up in
     */
    @AiToolDescription(
        "Id of the window to search, as ui_list_windows reports it; the focused window by default, " +
            "refused if none is. With target, the window target is looked up in",
    )
    val window: String? = null,
    /**
     * Node-form address of the container to search; looked up in every
     * showing window unless window is given. The scene root by default
     */
    @AiToolDescription(
        "Node-form address of the container to search; looked up in every showing window unless " +
            "window is given. The scene root by default",
    )
    val target: Address? = null,
    /**
     * Case-insensitive substring of the node's text or value; ignored if
     * regex is given
     */
    @AiToolDescription("Case-insensitive substring of the node's text or value; ignored if regex is given")
    val text: String? = null,
    /** Regular expression over the node's text or value, instead of text */
    @AiToolDescription("Regular expression over the node's text or value, instead of text")
    val regex: String? = null,
    /**
     * Regular expression found anywhere in the node's own id; a node without
     * an id never matches
     */
    @AiToolDescription(
        "Regular expression found anywhere in the node's own id; a node without an id never matches",
    )
    val id: String? = null,
    /** A node role, as ui_get_scene_graph reports it */
    @AiToolDescription("A node role, as ui_get_scene_graph reports it")
    val role: SceneRole? = null,
    /** A style class of the node */
    @AiToolDescription("A style class of the node")
    val styleClass: String? = null,
    /**
     * Whether to leave out a match that is not shown, hidden nodes and
     * unselected tabs' contents alike, and count it in hiddenMatches instead;
     * false answers every match
     */
    @AiToolDescription(
        "Whether to leave out a match that is not shown, hidden nodes and unselected tabs' contents alike, " +
            "and count it in hiddenMatches instead; false answers every match",
    )
    val visible: Boolean = true,
    /**
     * Properties to add beyond TEXT, VALUE, ENABLED, VISIBLE, FOCUSED,
     * SELECTED, ITEM_COUNT and ITEMS, which every match carries
     */
    @AiToolDescription(
        "Properties to add beyond TEXT, VALUE, ENABLED, VISIBLE, FOCUSED, SELECTED, ITEM_COUNT " +
            "and ITEMS, which every match carries",
    )
    val properties: List<SceneProperty> = emptyList(),
)
