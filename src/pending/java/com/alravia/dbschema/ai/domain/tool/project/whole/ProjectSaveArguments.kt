package com.alravia.dbschema.ai.domain.tool.project.whole

import unnamed.Serializable2

/**
 * The only field is projectId, which names the project to save.
 */
@Serializable2
data class ProjectSaveArguments(
    val projectId: String,
)
