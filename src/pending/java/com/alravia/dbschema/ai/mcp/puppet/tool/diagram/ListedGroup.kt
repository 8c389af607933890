package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable

/**
 * Serializable group entry holding both diagram and screen bounds. Only address is optional; the
 * selected and highlighted flags must always be given.
 */
@Serializable
internal data class ListedGroup(val name: String, val address: Address? = null, val bounds: DiagramRect,
                                val screenBounds: ScreenBounds, val selected: Boolean, val highlighted: Boolean)
