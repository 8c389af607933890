package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * Single required projectId; serialization needs every field without a default.
 */
@Serializable
data class PermissionPlanOpenArguments(
    val projectId: String,
)
