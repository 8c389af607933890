package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Arguments for creating foreign keys in one schema of a project; each item names its own table.
 */
@Serializable
data class ForeignKeyCreateArguments(
    val projectId: String,
    val schema: String,
    val foreignKeys: List<ForeignKeyCreateItem>,
)
