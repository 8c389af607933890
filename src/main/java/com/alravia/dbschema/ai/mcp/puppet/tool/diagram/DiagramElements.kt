package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Types of diagram elements.
 */
@AiToolModel
@Serializable
enum class DiagramElements {
    /**
     * Serialized by constant name, so renaming or removing an entry changes what callers must
     * send.
     */
    TABLES, 
    COLUMNS, 
    RELATIONS, 
    GROUPS,
    CALLOUTS, 
    SHAPES
}
