package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The JSON arguments of an explain request: the connection to use and the SQL to explain.
 */
@AiToolModel
@Serializable
data class SqlExplainArguments(
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    val sql: String
)
