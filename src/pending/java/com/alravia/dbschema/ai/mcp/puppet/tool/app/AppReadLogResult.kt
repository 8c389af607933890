package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * `records` holds the returned entries, `total` counts every record the filters matched,
 * and `truncated` tells whether some of them were left out.
 */
@Serializable
data class AppReadLogResult(
    val records: List<LogRecord>,
    val total: Int,
    val truncated: Boolean,
)
