/*
 * Serializable arguments for renaming tables: a project id, one schema name and a list of
 * current-to-new name pairs.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Every rename in the list applies within the single schema given here.
 */
@AiToolModel
@Serializable
internal data class TableRenameArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val renames: List<TableRenameItem>
)
