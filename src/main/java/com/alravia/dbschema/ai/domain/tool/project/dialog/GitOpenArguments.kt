package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * Serialized arguments naming only the project to open the dialog for.
 */
@Serializable
data class GitOpenArguments(
    val projectId: String,
)
