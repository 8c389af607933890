/*
 * One rename entry: the column to change within table, and name, the new name it receives.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnRenameItem(
    val table: String,
    val column: String,
    val name: String,
)
