package com.alravia.dbschema.ai.mcp.puppet.action.input.drag

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming PLAIN or DRAG_AND_DROP breaks existing serialized data.
 */
@AiToolModel
@Serializable
enum class DragKind {
    PLAIN,
    DRAG_AND_DROP
}
