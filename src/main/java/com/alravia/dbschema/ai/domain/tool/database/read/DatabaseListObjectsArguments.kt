package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * A null schemas list means no schema filter was given by the caller.
 */
@Serializable
data class DatabaseListObjectsArguments(
    val connectionId: String,
    val schemas: List<String>? = null,
)
