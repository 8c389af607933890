package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable

/**
 * Query parameters for paging a result table.
 */
@Serializable
data class SqlReadResultArguments(
    val editor: String? = null,
    val format: ResultFormat = ResultFormat.JSON,
    val offset: Int = 0,
    val limit: Int = 100,
)
