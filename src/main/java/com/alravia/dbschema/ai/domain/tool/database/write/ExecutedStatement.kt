package com.alravia.dbschema.ai.domain.tool.database.write

import kotlinx.serialization.Serializable

/**
 * One statement as it ran against the database.
 */
@Serializable
data class ExecutedStatement(
    val index: Int,
    /** Rows affected, when the driver reported it. */
    val rows: Int?,
    val read: Boolean,
)
