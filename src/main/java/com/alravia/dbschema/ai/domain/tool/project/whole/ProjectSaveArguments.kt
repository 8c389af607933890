package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * The only field is projectId, which names the project to save.
 */
@Serializable
data class ProjectSaveArguments(
    val projectId: String,
)
