/*
 * Reports one executed statement as a serializable tool model: its displayed text, plus either a
 * modified-row count or a failure message.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Both optional fields default to null, so a statement that returned rows carries neither a count
 * nor an error.
 */
@AiToolModel
@Serializable
data class SqlStatementInfo(
    @AiToolDescription("The statement as the script result pane shows it")
    val sql: String,
    @AiToolDescription("Rows the statement modified; absent where it failed or returned rows")
    val rowsModified: Int? = null,
    @AiToolDescription("Why the statement failed; absent where it succeeded")
    val error: String? = null,
)
