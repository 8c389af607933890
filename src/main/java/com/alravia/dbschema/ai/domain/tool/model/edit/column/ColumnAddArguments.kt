/*
 * Serializable arguments for a column-adding tool call: one project, schema and table, plus the
 * columns to add there, each described by a ColumnSpec.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnAddArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
    val columns: List<ColumnSpec>,
)
