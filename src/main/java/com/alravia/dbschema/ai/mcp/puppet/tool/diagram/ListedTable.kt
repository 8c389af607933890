/*
 * Describes one table on a diagram pane as a serializable record for an AI tool, giving its entity
 * and schema names, the address of its header, its columns and address parts, and how the pane
 * marks it. It keeps two rectangles: bounds spans the whole table with its columns in diagram
 * coordinates, while screenBounds spans only the header that the address resolves to.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import unnamed.DiagramRectSerializer
import unnamed.ScreenBoundsSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only schema and address have null defaults and may be left out when decoding. The other seven
 * fields are required, so columns and parts must be given even when empty.
 */
@AiToolModel
@Serializable
data class ListedTable(
    @AiToolDescription("Exact entity name, as an address's table takes it")
    val name: String,
    @AiToolDescription("Schema name, as an address's schema takes it; absent if none")
    val schema: String? = null,
    @AiToolDescription("Address of the table header; absent if the pane has no id path")
    @Serializable(with = AddressSerializer::class)
    val address: Address? = null,
    @AiToolDescription("Bounds of the whole table in diagram coordinates, columns included")
    @Serializable(with = DiagramRectSerializer::class)
    val bounds: DiagramRect,
    @AiToolDescription("Screen bounds of the header, which the address resolves to; only a part of bounds")
    @Serializable(with = ScreenBoundsSerializer::class)
    val screenBounds: ScreenBounds,
    @AiToolDescription("Shown and hidden columns; empty unless include has COLUMNS")
    val columns: List<ListedColumn>,
    @AiToolDescription("Parts an address can name on this table")
    val parts: List<AddressPart>,
    @AiToolDescription("Whether the pane's selection holds it")
    val selected: Boolean,
    @AiToolDescription("Whether the pane highlights it")
    val highlighted: Boolean,
)
