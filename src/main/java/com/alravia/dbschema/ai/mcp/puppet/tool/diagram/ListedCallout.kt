/*
 * Represents one callout as a diagram listing reports it, placed both in diagram coordinates and
 * on screen, with its selection and highlight state.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only address defaults to null, so a callout still lists when the pane has no id path or the
 * first line is blank; screenBounds, by its type, is the screen-side twin of bounds.
 */
@AiToolModel
@Serializable
internal data class ListedCallout(@AiToolDescription("First line of the text, as an address's callout takes it") val text: String, @AiToolDescription("Address of the callout; absent if the pane has no id path or the first line is blank") val address: Address? = null, @AiToolDescription("Bounds in diagram coordinates") val bounds: DiagramRect,
                                  val screenBounds: ScreenBounds, @AiToolDescription("Whether the pane's selection holds it") val selected: Boolean,
                                  @AiToolDescription("Whether the pane highlights it")
                                  val highlighted: Boolean)
