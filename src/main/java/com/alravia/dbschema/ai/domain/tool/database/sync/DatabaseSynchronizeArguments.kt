package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable

/**
 * Serialized arguments naming the project and connection to synchronize; both fields are required
 * with no defaults.
 */
@Serializable
data class DatabaseSynchronizeArguments(
    val projectId: String,
    val connectionId: String
)
