package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.Serializable

/**
 * Serializable column entry; bounds and address may be null, but parts is always required and may
 * be an empty list. Hidden columns are still listed with the hidden flag set.
 */
@Serializable
internal data class ListedColumn(
    val name: String,
    val address: Address? = null,
    val hidden: Boolean,
    val bounds: DiagramRect? = null,
    val parts: List<AddressPart>,
)
