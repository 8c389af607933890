package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable

/**
 * Name and type of one column in a SQL result, serialized as plain strings.
 */
@Serializable
data class SqlResultColumnInfo(
    val name: String,
    val type: String,
)
