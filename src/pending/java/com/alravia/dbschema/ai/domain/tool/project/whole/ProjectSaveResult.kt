package com.alravia.dbschema.ai.domain.tool.project.whole

import unnamed.Serializable2

/**
 * The file field holds the file the project was saved to.
 */
@Serializable2
data class ProjectSaveResult(
    val file: String,
)
