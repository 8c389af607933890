package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable

/**
 * Serialized tool arguments; a null tables list means no table filter was given, distinct from an
 * empty list.
 */
@Serializable
data class DatabaseImportSchemaArguments(
    val connectionId: String,
    val schemas: List<String>,
    val tables: List<String>? = null
)
