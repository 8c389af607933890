package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * Both project ids are required; nothing here keeps them distinct.
 */
@Serializable
data class ProjectCompareOpenArguments(
    val projectId: String,
    val otherProjectId: String,
)
