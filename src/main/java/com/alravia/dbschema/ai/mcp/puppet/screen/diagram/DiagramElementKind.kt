package com.alravia.dbschema.ai.mcp.puppet.screen.diagram

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Constants are encoded by name, so a rename breaks stored or sent values, while reordering does
 * not.
 */
@AiToolModel
@Serializable
enum class DiagramElementKind {
    TABLE, COLUMN, RELATION,
    CALLOUT,
    GROUP,
    SHAPE
}
