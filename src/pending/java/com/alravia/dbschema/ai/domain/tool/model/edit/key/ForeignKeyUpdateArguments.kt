package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * All foreign keys in one call are looked up in the single named schema of the given project.
 */
@Serializable
data class ForeignKeyUpdateArguments(
    val projectId: String,
    val schema: String,
    val foreignKeys: List<ForeignKeyUpdateItem>
)
