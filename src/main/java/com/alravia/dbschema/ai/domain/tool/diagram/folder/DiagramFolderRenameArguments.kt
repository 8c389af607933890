package com.alravia.dbschema.ai.domain.tool.diagram.folder

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for renaming a folder: folder is the current path, while name is only the new last
 * segment.
 */
@AiToolModel
@Serializable
data class DiagramFolderRenameArguments(
    /** The project the folder belongs to. */
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    /** The folder to rename, as a path. */
    @AiToolDescription("A diagram folder's name, or its path \"Folder / Sub\"")
    val folder: String,
    /** The new name for the folder. */
    @AiToolDescription("The new name")
    val name: String,
)
