/*
 * Answers a line-creation call with the owning shape's first text line and the line as drawn.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowLine
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The line takes the same form that the list tool shows, so the two answers can be matched.
 */
@AiToolModel
@Serializable
data class DiagramCreateLineResult(
    @AiToolDescription("First line of the text of the shape that the line belongs to")
    val shape: String,
    @AiToolDescription("The line drawn, as diagram_list_items lists it under its shape")
    val line: FlowLine,
)
