package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class DragTransferMode {
    /**
     * Serialized by name; the ordinal order is fixed as COPY, MOVE, LINK.
     */
    COPY, 
    MOVE, 
    LINK
}
