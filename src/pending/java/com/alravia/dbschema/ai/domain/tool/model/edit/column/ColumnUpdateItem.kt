package com.alravia.dbschema.ai.domain.tool.model.edit.column

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
import kotlinx.serialization.Serializable

/**
 * One update entry: the table and column it targets, plus the ColumnChanges to apply.
 */
@Serializable
data class ColumnUpdateItem(
    val table: String,
    val column: String,
    val changes: ColumnChanges,
)
