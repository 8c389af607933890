/*
 * Holds the input of a tool that replaces the text of a named SQL script in a diagram.
 */
package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * All four fields are required, since none has a default value.
 */
@AiToolModel
@Serializable
data class SqlEditorUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val name: String,
    val text: String,
)
