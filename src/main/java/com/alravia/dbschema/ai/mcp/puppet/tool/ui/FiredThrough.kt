package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class FiredThrough {
    /**
     * Constant names form the serialized values; renaming one breaks input that uses the old name.
     */
    MOUSE, 
    FIRE, 
    SELECT, 
    SHOW
}
