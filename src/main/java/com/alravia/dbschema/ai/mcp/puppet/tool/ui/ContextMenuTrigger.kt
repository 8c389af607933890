package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class ContextMenuTrigger {
    /**
     * Constant names are the serialized values, so renaming one changes accepted input.
     */
    CONTEXT_MENU_EVENT, 
    SECONDARY_CLICK, 
    SECONDARY_PRESS
}
