/*
 * Serializable arguments for updating tables: a project id, one schema name shared by every entry,
 * and a list of TableUpdateItem entries.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class TableUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val tables: List<TableUpdateItem>
)
