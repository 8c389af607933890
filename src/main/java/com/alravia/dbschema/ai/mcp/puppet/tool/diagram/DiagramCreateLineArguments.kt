/*
 * Holds the arguments for drawing one line between a diagram shape and another end on the same
 * diagram. The line carries a direction, optional data operations and columns, a control flag and
 * a label.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowDirection
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.FlowOperation
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Direction is read from the shape's side, so OUT means data leaves the shape toward end.
 * Operations and columns default to empty lists, and they only make sense for a data line whose
 * end is a table or view. A control line or a line toward another shape must leave both empty.
 * When label is null, the drawn text is built from the operations and columns instead.
 */
@AiToolModel
@Serializable
data class DiagramCreateLineArguments(
    @AiToolDescription("Diagram-form address of the shape that the line belongs to, whichever way it points: diagram beside shape")
    val shape: Address,
    @AiToolDescription("Diagram-form address of the other end, on the same diagram: diagram beside shape, or beside table (with schema where two schemas show the name) for a table or a view")
    val end: Address,
    @AiToolDescription("OUT where the shape writes to end, IN where it reads from it. A trigger's control line comes IN from its table")
    val direction: FlowDirection,
    @AiToolDescription("What the shape does with the data of the table or view at end; refused toward a shape and on a control line")
    val operations: List<FlowOperation> = emptyList(),
    @AiToolDescription("Columns of the table or view at end that the line touches, by name, a nested field by its dotted path; refused toward a shape and on a control line")
    val columns: List<String> = emptyList(),
    @AiToolDescription("Whether the line marks an event, such as a trigger firing, rather than data; drawn dashed")
    val control: Boolean = false,
    @AiToolDescription("Label drawn on the line; without one, the diagram draws the operations' letters and the columns, as \"C · order_id, total\"")
    val label: String? = null,
)
