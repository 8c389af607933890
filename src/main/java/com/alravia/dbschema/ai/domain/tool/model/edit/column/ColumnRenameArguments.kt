/*
 * Serializable arguments for renaming columns within one schema. Each ColumnRenameItem names its
 * own table, so one call can rename columns across several tables.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnRenameArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val renames: List<ColumnRenameItem>,
)
