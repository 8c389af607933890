package com.alravia.dbschema.ai.mcp.puppet.tool.app

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Constants run from most to least severe, so a lower ordinal means a more serious level.
 */
@AiToolModel
@Serializable
enum class LogLevel {
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
