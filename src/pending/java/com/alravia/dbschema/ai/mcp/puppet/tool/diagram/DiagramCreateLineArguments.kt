package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowOperation
import kotlinx.serialization.Serializable

/**
 * Only shape, end and direction are required; operations and columns default to empty lists,
 * control to false, label to null.
 */
@Serializable
data class DiagramCreateLineArguments(
    val shape: Address,
    val end: Address,
    val direction: FlowDirection,
    val operations: List<FlowOperation> = emptyList(),
    val columns: List<String> = emptyList(),
    val control: Boolean = false,
    val label: String? = null,
)
