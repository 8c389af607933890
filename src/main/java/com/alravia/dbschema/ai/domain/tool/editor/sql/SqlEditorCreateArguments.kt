/*
 * Holds the input of a tool that adds a SQL script with given text to a diagram.
 */
package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only name may be omitted, and its null default leaves the naming to the tool's handler.
 */
@AiToolModel
@Serializable
data class SqlEditorCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val text: String,
    @AiToolDescription("\"AI\" by default; a taken name gets a number")
    val name: String? = null,
)
