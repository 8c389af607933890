package com.alravia.dbschema.ai.domain.tool.database.write

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for running SQL on one connection; serializable so they can be decoded.
 */
@AiToolModel
@Serializable
internal data class SqlExecuteArguments(
    /** The connection to run on. */
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    /** The SQL to execute. */
    val sql: String,
)
