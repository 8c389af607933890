/*
 * Names a project, a diagram and the tables to build a query from.
 */
package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No field has a default, so all three must be present when decoding.
 */
@AiToolModel
@Serializable
data class QueryBuilderCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val tables: List<EditorTablePath>,
)
