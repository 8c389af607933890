/*
 * Holds the arguments naming one table, by schema and name, in a project's diagram.
 */
package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * All four fields lack defaults, so decoding fails where any of them is missing.
 */
@AiToolModel
@Serializable
data class DataExplorerCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val schema: String,
    val table: String,
)
