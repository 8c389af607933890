package com.alravia.dbschema.ai.domain.tool.diagram.folder

import kotlinx.serialization.Serializable

/**
 * Arguments for renaming a folder: folder is the current path, while name is only the new last
 * segment.
 */
@Serializable
data class DiagramFolderRenameArguments(
    /** The project the folder belongs to. */
    val projectId: String,
    /** The folder to rename, as a path. */
    val folder: String,
    /** The new name for the folder. */
    val name: String,
)
