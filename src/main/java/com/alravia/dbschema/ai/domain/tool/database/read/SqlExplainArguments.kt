package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * The JSON arguments of an explain request: the connection to use and the SQL to explain.
 */
@Serializable
data class SqlExplainArguments(
    val connectionId: String,
    val sql: String
)
