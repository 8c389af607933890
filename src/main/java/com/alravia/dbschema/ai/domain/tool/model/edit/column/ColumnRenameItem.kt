package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable

/**
 * One rename: column in table gets the new name.
 */
@Serializable
data class ColumnRenameItem(
    val table: String,
    val column: String,
    val name: String,
)
