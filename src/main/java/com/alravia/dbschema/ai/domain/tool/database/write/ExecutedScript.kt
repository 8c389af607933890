package com.alravia.dbschema.ai.domain.tool.database.write

import kotlinx.serialization.Serializable

/**
 * The outcome of running a script.
 */
@Serializable
data class ExecutedScript(
    /** The statements that ran. */
    val statements: List<ExecutedStatement>,
    val statementsNotListed: Int,
    /** Rows affected by the statements that weren't listed. */
    val rowsNotListed: Long,
)
