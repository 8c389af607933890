package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Serializable record of one matched scene node. Only role is required; every other field has a
 * default, so a node missing from the input decodes to enabled, visible, unfocused, with no
 * sibling texts and null for the rest.
 */
@Serializable
data class FoundNode(
    val path: String? = null,
    val id: String? = null,
    val role: SceneRole,
    val text: String? = null,
    val value: String? = null,
    val enabled: Boolean = true,
    val visible: Boolean = true,
    val focused: Boolean = false,
    val selected: Boolean? = null,
    val itemCount: Int? = null,
    val items: List<String>? = null,

    val cell: ViewCellAddress? = null,

    val bounds: ScreenBounds? = null,
    val styleClass: List<String>? = null,
    val tooltip: String? = null,
    val promptText: String? = null,
    val editable: Boolean? = null,
    val parentPath: String? = null,
    val siblingTexts: List<String> = emptyList()
){
    /**
     * Plain function form of visible, usable as a method reference.
     */
    fun isVisible() = visible
}
