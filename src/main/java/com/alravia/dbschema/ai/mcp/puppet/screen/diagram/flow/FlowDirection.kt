package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * A two-value direction. Constants serialize by name, so renaming OUT or IN breaks existing
 * payloads.
 */
@AiToolModel
@Serializable
enum class FlowDirection {
    OUT,
    IN
}
