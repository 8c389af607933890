/*
 * Holds the input of a tool that reads the open SQL editors of a project.
 */
package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * maxCharacters defaults to 20,000, and OpenSqlEditor.truncated tells when a text was cut at it.
 */
@AiToolModel
@Serializable
data class SqlEditorReadArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("Characters of each editor's text to answer; a longer text is cut")
    val maxCharacters: Int = 20_000,
)
