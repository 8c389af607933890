package com.alravia.dbschema.ai.domain.tool.editor.table

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/** Input to the query builder tool: a diagram and the tables to put in the query. */
@Serializable
@AiToolModel
public data class QueryBuilderCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val tables: List<EditorTablePath>,
)
