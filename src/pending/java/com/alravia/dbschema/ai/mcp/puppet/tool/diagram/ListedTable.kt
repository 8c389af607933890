package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import unnamed.DiagramRectSerializer
import unnamed.ScreenBoundsSerializer

/**
 * Serializable snapshot of one diagram table. Only schema and address default to null. Columns and
 * parts have no default, so they must be present even when empty.
 */
@Serializable
data class ListedTable(
    val name: String,
    val schema: String? = null,
    @Serializable(with = AddressSerializer::class)
    val address: Address? = null,
    @Serializable(with = DiagramRectSerializer::class)
    val bounds: DiagramRect,
    @Serializable(with = ScreenBoundsSerializer::class)
    val screenBounds: ScreenBounds,
    val columns: List<ListedColumn>,
    val parts: List<AddressPart>,
    val selected: Boolean,
    val highlighted: Boolean,
)
