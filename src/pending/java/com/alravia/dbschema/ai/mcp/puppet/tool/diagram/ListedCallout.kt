package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Serializable callout entry; bounds is in diagram coordinates and screenBounds in screen
 * coordinates. Address is optional and defaults to null, while both bounds are always required.
 */
@Serializable
internal data class ListedCallout(val text: String, val address: Address? = null, val bounds: DiagramRect,
                                  val screenBounds: ScreenBounds, val selected: Boolean,
                                  val highlighted: Boolean)
