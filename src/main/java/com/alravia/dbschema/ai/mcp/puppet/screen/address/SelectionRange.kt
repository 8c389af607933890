package com.alravia.dbschema.ai.mcp.puppet.screen.address

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * A from and to pair of ints. Nothing here requires from to be at most to, so an inverted range is
 * kept as given.
 */
@AiToolModel
@Serializable
data class SelectionRange(
    @AiToolDescription("0-based offset of the first character")
    val from: Int,
    @AiToolDescription("Offset past the last character; equal to from for an empty range")
    val to: Int,
)
