/*
 * Serializable arguments for deleting columns: one project, schema and table, with the columns
 * named by plain strings rather than specs.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
    val columns: List<String>,
)
