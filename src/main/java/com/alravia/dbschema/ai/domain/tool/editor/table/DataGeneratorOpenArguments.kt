/*
 * Holds the arguments for opening the data generator: a project id and a list of tables, each
 * given by schema and table name.
 */
package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DataGeneratorOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val tables: List<EditorTablePath>,
)
