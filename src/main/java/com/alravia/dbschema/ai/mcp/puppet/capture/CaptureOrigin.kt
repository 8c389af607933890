package com.alravia.dbschema.ai.mcp.puppet.capture

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming either constant breaks data already written.
 */
@AiToolModel
@Serializable
enum class CaptureOrigin {
    VIRTUAL_SCREEN,
    DESKTOP
}
