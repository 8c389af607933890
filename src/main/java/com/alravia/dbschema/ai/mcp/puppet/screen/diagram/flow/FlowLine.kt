package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A line of a flowchart shape as the diagram tools list it: the other end, which way the data
 * goes, what is done with it and the label drawn.
 */
@AiToolModel
@Serializable
data class FlowLine(
    @AiToolDescription("The other end: the shape, table or view that the line's shape writes to or reads from")
    val end: FlowLineEnd,
    @AiToolDescription("OUT where the line's shape writes to end, IN where it reads from it")
    val direction: FlowDirection,
    @AiToolDescription("What the line's shape does with the data of the table or view at end, in the order CREATE, READ, UPDATE, DELETE; empty toward a shape and on a control line")
    val operations: List<FlowOperation>,
    @AiToolDescription("Columns of the table or view at end that the line touches, each by its name, a nested field by its dotted path; empty toward a shape and on a control line")
    val columns: List<String>,
    @AiToolDescription("Whether the line marks an event, such as a trigger firing, rather than data; drawn dashed")
    val control: Boolean,
    @AiToolDescription("The label the diagram draws: the label given, otherwise the operations' letters and the columns, as \"C · order_id, total\", or \"C · 5 columns\" past three columns")
    val label: String,
    @AiToolDescription("Whether the diagram draws the line: false while end has no box on the diagram")
    val drawn: Boolean,
)
