/*
 * Identifies one column by table and column name and pairs it with the ColumnChanges to apply.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnUpdateItem(
    val table: String,
    val column: String,
    val changes: ColumnChanges,
)
