package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Identifies one foreign key by its name string on the given table.
 */
@Serializable
data class ForeignKeyDeleteItem(
    val table: String,
    val foreignKey: String,
)
