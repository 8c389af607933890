package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Serialized request whose only, required field is projectId.
 */
@Serializable
data class ProjectGetArguments(
    val projectId: String
)
