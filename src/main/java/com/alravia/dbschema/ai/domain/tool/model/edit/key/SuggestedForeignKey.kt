package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A suggested foreign key from `table.column` to `referencedTable.referencedColumn`.
 */
@AiToolModel
@Serializable
data class SuggestedForeignKey(
    val table: String,
    val column: String,
    val referencedTable: String,
    val referencedColumn: String,
)
