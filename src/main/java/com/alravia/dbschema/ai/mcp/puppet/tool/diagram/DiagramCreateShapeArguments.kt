/*
 * Holds the arguments for adding one shape to a diagram pane: the pane's id path, the shape's
 * kind, its text and an optional top-left corner.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A null position places the shape to the right of the shown content. A given position can still
 * shift after grid snapping or nearby boxes moving, so only the answered bounds are final.
 */
@AiToolModel
@Serializable
data class DiagramCreateShapeArguments(
    @AiToolDescription("Id path of the diagram pane: \"diagram-<name>\" or \"ai-diagram\", never the diagram's name")
    val diagram: String,
    @AiToolDescription("What the shape stands for; a PROCESS gets the diagram's next free id, such as P1")
    val kind: DiagramShapeKind,
    @AiToolDescription("The shape's text; its first line is what an address names the shape by")
    val text: String,
    @AiToolDescription("Top left corner of the shape. The diagram snaps it to its grid, and moves every box where a shape comes near its top or left edge, so read the bounds answered. Without a position, the shape goes right of everything the diagram shows")
    val position: DiagramPoint? = null,
)
