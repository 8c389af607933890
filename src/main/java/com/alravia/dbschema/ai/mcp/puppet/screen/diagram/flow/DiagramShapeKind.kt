package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Shape kinds go over the wire by name, so renames are breaking changes and reorders are not.
 */
@AiToolModel
@Serializable
enum class DiagramShapeKind {
    PROCESS,
    EXTERNAL_SYSTEM,
    DECISION,
    START_END,
    PLAIN
}
