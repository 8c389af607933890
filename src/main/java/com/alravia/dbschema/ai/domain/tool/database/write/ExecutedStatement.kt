package com.alravia.dbschema.ai.domain.tool.database.write

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One statement as it ran against the database.
 */
@AiToolModel
@Serializable
data class ExecutedStatement(
    @AiToolDescription("The statement's position in the script, from 1, as DbSchema split it")
    val index: Int,
    /** Rows affected, when the driver reported it. */
    @AiToolDescription("The rows that it changed, or that it answered where read is true; null where unreported")
    val rows: Int?,
    @AiToolDescription("Whether the statement answered rows, which DbSchema counts and never reads")
    val read: Boolean,
)
