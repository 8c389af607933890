package com.alravia.dbschema.ai.domain.tool.diagram.folder

import kotlinx.serialization.Serializable

/**
 * Arguments for creating a diagram folder; kotlinx serialization fills the fields, and a missing
 * parent decodes as null.
 */
@Serializable
data class DiagramFolderCreateArguments(
    /** The project the folder is added to. */
    val projectId: String,
    /** Name of the folder to create. */
    val name: String,
    /** Optional parent folder; null for the project root. */
    val parent: String? = null,
)
