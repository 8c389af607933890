package com.alravia.dbschema.ai.domain.tool.diagram.folder

import kotlinx.serialization.Serializable

/**
 * Arguments for deleting a diagram folder, which is named by its path rather than its name.
 */
@Serializable
data class DiagramFolderDeleteArguments(
    /** The project the folder is removed from. */
    val projectId: String,
    /** Path of the folder to remove. */
    val folder: String,
)
