package com.alravia.dbschema.ai.domain.tool.diagram.group

import kotlinx.serialization.Serializable

/**
 * Serializable input naming the single group to delete within a diagram of a project.
 */
@Serializable
data class GroupDeleteArguments(
    val projectId: String,
    val diagram: String,
    val group: String
)
