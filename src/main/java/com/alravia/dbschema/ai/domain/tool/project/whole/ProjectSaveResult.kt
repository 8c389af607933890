package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * The file field holds the file the project was saved to.
 */
@Serializable
data class ProjectSaveResult(
    val file: String,
)
