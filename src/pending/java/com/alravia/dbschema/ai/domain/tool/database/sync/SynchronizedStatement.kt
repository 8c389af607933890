package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable

/**
 * One statement the synchronizer looked at.
 */
@Serializable
data class SynchronizedStatement(
    val outcome: SynchronizedStatementOutcome,
    val sql: String,
    /** Set on a failure; `null` otherwise. */
    val error: String? = null,
    /** [sql] was cut short. */
    val textCut: Boolean = false,
)
