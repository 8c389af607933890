package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable

/**
 * One executed statement; rowsModified and error stay null when not reported.
 */
@Serializable
data class SqlStatementInfo(
    val sql: String,
    val rowsModified: Int? = null,
    val error: String? = null,
)
