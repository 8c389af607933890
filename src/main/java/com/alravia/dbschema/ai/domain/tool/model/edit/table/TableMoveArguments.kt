/*
 * Holds a request to move one table of a project from schema to toSchema; all four fields are
 * required when decoded.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class TableMoveArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
    val toSchema: String
)
