package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Arguments for listing a project's diagrams; [projectId] selects the project.
 */
@Serializable
data class DiagramListArguments(
    val projectId: String,
)
