package com.alravia.dbschema.ai.mcp.puppet.screen.address

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * A line and column pair; both ints are required on decode and there is no default for either.
 */
@AiToolModel
@Serializable
data class CaretPosition(
    @AiToolDescription("1-based line")
    val line: Int,
    @AiToolDescription("1-based column")
    val column: Int,
)
