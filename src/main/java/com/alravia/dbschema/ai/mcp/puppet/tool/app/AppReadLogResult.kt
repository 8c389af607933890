package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * `records` holds the returned entries, `total` counts every record the filters matched,
 * and `truncated` tells whether some of them were left out.
 */
@AiToolModel
@Serializable
data class AppReadLogResult(
    @AiToolDescription("Matching records, newest first")
    val records: List<LogRecord>,
    @AiToolDescription("Number of matching records before limit was applied")
    val total: Int,
    @AiToolDescription("Whether limit left matching records out")
    val truncated: Boolean,
)
