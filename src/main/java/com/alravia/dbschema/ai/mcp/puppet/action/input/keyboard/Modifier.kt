package com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming SHIFT, CTRL, ALT or META changes the wire form.
 */
@AiToolModel
@Serializable
enum class Modifier {
    SHIFT,
    CTRL,
    ALT,
    META
}
