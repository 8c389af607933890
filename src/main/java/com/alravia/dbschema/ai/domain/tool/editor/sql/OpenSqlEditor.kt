/*
 * Holds one open SQL editor for a read tool's answer, and SqlEditorReadResult lists these in its
 * editors field.
 */
package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The fields are private, so Kotlin code can only build this value and serialization alone reads
 * it out; name and text carry no schema description.
 */
@AiToolModel
@Serializable
data class OpenSqlEditor(
    @AiToolDescription("The path of the diagram whose tab holds the editor")
    private val diagram: String,
    @AiToolDescription("SCRIPT for a SQL script, else the kind of object that the editor shows, such as Procedure")
    private val kind: String,
    private val name: String,
    private val text: String,
    @AiToolDescription("Whether text was cut at maxCharacters")
    private val truncated: Boolean,
    @AiToolDescription("Whether this is the editor that the user has selected")
    private val selected: Boolean,
)
