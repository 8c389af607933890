package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import kotlinx.serialization.Serializable

/**
 * Carries the shape name as a string alongside the created FlowLine.
 */
@Serializable
data class DiagramCreateLineResult(
    val shape: String,
    val line: FlowLine,
)
