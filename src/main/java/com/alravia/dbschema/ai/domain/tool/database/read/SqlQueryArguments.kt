package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The JSON arguments of a query request: the connection to use, the SQL to run and the row limit.
 */
@AiToolModel
@Serializable
data class SqlQueryArguments(
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    val sql: String,
    @AiToolDescription("Rows answered, at most 500")
    val limit: Int = 50
)
