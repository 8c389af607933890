package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.DiagramShapeKind
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
import kotlinx.serialization.Serializable

/**
 * Position is optional and defaults to null; diagram, kind and text must always be given.
 */
@Serializable
data class DiagramCreateShapeArguments(
    val diagram: String,
    val kind: DiagramShapeKind,
    val text: String,
    val position: DiagramPoint? = null,
)
