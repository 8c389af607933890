package com.alravia.dbschema.ai.mcp.puppet.tool.check

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Pair of int operands carried as serialized tool arguments.
 */
@AiToolModel
@Serializable
data class DivideArguments(
    @AiToolDescription("The dividend")
    val left: Int,
    @AiToolDescription("The divisor; zero is refused")
    val right: Int,
)
