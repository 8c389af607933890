package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Serialized creation result: the new project's id and its schema names.
 */
@Serializable
data class ProjectCreateResult(
    val projectId: String,
    val schemas: List<String>
)
