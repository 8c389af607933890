package com.alravia.dbschema.ai.domain.tool.database.write

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The outcome of running a script.
 */
@AiToolModel
@Serializable
data class ExecutedScript(
    /** The statements that ran. */
    @AiToolDescription("One entry per statement, in order, at most 100; statementsNotListed and rowsNotListed cover the rest")
    val statements: List<ExecutedStatement>,
    @AiToolDescription("How many statements ran past those listed")
    val statementsNotListed: Int,
    /** Rows affected by the statements that weren't listed. */
    @AiToolDescription("The rows of the statements not listed, summed over those that report a count")
    val rowsNotListed: Long,
)
