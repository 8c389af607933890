package com.alravia.dbschema.ai.domain.tool.diagram.group

import kotlinx.serialization.Serializable

/**
 * Serializable input for creating one or more groups in a single diagram of one project.
 */
@Serializable
data class GroupCreateArguments(
    val projectId: String,
    val diagram: String,
    val groups: List<NewGroup>
)
