package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Link kinds are sent by name, so renaming a constant breaks peers, while reordering does not.
 */
@AiToolModel
@Serializable
enum class ShapeLinkKind {
    PROCEDURE, FUNCTION, TRIGGER, SCRIPT, DIAGRAM
}
