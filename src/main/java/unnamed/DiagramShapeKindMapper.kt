/*
 * Converts between DiagramShapeKind and FlowchartNodeType in both directions, one case per value,
 * so mapping one way and then back returns the starting value.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind

/**
 * Neither mapping has an else branch, so a value added to either type must get a case here before
 * this compiles.
 */
fun DiagramShapeKind.toShapeKind(): FlowchartNodeType = when (this) {
    DiagramShapeKind.PROCESS -> FlowchartNodeType.Process
    DiagramShapeKind.EXTERNAL_SYSTEM -> FlowchartNodeType.ExternalSystem
    DiagramShapeKind.DECISION -> FlowchartNodeType.Decision
    DiagramShapeKind.START_END -> FlowchartNodeType.StartEnd
    DiagramShapeKind.PLAIN -> FlowchartNodeType.Plain
}

fun FlowchartNodeType.toDiagramShapeKind(): DiagramShapeKind = when (this) {
    FlowchartNodeType.Process -> DiagramShapeKind.PROCESS
    FlowchartNodeType.ExternalSystem -> DiagramShapeKind.EXTERNAL_SYSTEM
    FlowchartNodeType.Decision -> DiagramShapeKind.DECISION
    FlowchartNodeType.StartEnd -> DiagramShapeKind.START_END
    FlowchartNodeType.Plain -> DiagramShapeKind.PLAIN
}
