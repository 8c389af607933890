/*
 * Arguments for reordering one table's columns, identified by project, schema and table name.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The descriptions ask for every column exactly once in order, but this class only carries the
 * list and checks neither rule.
 */
@AiToolModel
@Serializable
data class ColumnReorderArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
    /** The column names in the desired order. */
    @AiToolDescription("Every column of the table, each once, in the new order")
    val order: List<String>,
)
