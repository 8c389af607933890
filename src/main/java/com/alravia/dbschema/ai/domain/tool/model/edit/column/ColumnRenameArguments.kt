package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable

/**
 * Arguments for renaming columns, possibly across several tables in one schema.
 */
@Serializable
data class ColumnRenameArguments(
    val projectId: String,
    val schema: String,
    val renames: List<ColumnRenameItem>,
)
