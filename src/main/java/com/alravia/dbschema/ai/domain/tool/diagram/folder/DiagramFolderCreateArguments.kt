package com.alravia.dbschema.ai.domain.tool.diagram.folder

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for creating a diagram folder; kotlinx serialization fills the fields, and a missing
 * parent decodes as null.
 */
@AiToolModel
@Serializable
data class DiagramFolderCreateArguments(
    /** The project the folder is added to. */
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    /** Name of the folder to create. */
    val name: String,
    /** Optional parent folder; null for the project root. */
    @AiToolDescription("A diagram folder's name, or its path \"Folder / Sub\" to create it in; absent: the top level")
    val parent: String? = null,
)
