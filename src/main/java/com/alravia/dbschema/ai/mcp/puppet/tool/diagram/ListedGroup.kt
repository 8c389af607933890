/*
 * Represents one group in a diagram listing, with its address, its extent in diagram and screen
 * coordinates, and whether the pane selects or highlights it.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Of these fields, only address defaults to null; bounds takes in the grouped tables, while
 * screenBounds, by its type, gives the on-screen counterpart.
 */
@AiToolModel
@Serializable
internal data class ListedGroup(@AiToolDescription("Group name, as an address's group takes it") val name: String, @AiToolDescription("Address of the group; absent if the pane has no id path") val address: Address? = null, @AiToolDescription("Bounds in diagram coordinates, the grouped tables included") val bounds: DiagramRect,
                                val screenBounds: ScreenBounds, @AiToolDescription("Whether the pane's selection holds it") val selected: Boolean, @AiToolDescription("Whether the pane highlights it") val highlighted: Boolean)
