package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Arguments for deleting foreign keys in one schema; each item pairs a table with a key name.
 */
@Serializable
data class ForeignKeyDeleteArguments(
    val projectId: String,
    val schema: String,
    val foreignKeys: List<ForeignKeyDeleteItem>,
)
