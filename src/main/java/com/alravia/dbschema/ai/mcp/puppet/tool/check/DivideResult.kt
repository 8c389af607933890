package com.alravia.dbschema.ai.mcp.puppet.tool.check

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Single int value returned as a serialized result.
 */
@AiToolModel
@Serializable
data class DivideResult(
    @AiToolDescription("Truncated toward zero")
    val quotient: Int,
)
