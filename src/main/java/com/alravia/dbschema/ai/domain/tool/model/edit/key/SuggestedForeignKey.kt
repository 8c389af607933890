package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * A suggested foreign key from `table.column` to `referencedTable.referencedColumn`.
 */
@Serializable
data class SuggestedForeignKey(
    val table: String,
    val column: String,
    val referencedTable: String,
    val referencedColumn: String,
)
