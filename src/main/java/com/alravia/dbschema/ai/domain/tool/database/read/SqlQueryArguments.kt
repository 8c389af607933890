package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * The JSON arguments of a query request: the connection to use, the SQL to run and the row limit.
 */
@Serializable
data class SqlQueryArguments(
    val connectionId: String,
    val sql: String,
    val limit: Int = 50
)
