package com.alravia.dbschema.ai.domain.tool.database.write

import kotlinx.serialization.Serializable

/**
 * Arguments for running SQL on one connection; serializable so they can be decoded.
 */
@Serializable
internal data class SqlExecuteArguments(
    /** The connection to run on. */
    val connectionId: String,
    /** The SQL to execute. */
    val sql: String,
)
