package com.alravia.dbschema.ai.domain.tool.diagram.folder

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for deleting a diagram folder, which is named by its path rather than its name.
 */
@AiToolModel
@Serializable
data class DiagramFolderDeleteArguments(
    /** The project the folder is removed from. */
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    /** Path of the folder to remove. */
    @AiToolDescription("A diagram folder's name, or its path \"Folder / Sub\"")
    val folder: String,
)
