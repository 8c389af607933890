package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class TypedThrough {
    /**
     * Names are the serialized forms, and the order of KEYS then MODEL fixes the ordinals.
     */
    KEYS, 
    MODEL
}
