package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One statement the synchronizer looked at.
 */
@AiToolModel
@Serializable
data class SynchronizedStatement(
    val outcome: SynchronizedStatementOutcome,
    @AiToolDescription("The text that last ran or failed, which the user may have edited")
    val sql: String,
    /** Set on a failure; `null` otherwise. */
    @AiToolDescription("The database's error, for a statement that failed, also where the user then skipped it")
    val error: String? = null,
    /** [sql] was cut short. */
    @AiToolDescription("Whether a text was cut to 1000 characters")
    val textCut: Boolean = false,
)
