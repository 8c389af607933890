package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Encoded by constant name; renaming any of the four operations breaks existing payloads.
 */
@AiToolModel
@Serializable
enum class FlowOperation {
    CREATE, READ, UPDATE, DELETE
}
