package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Serializable input naming the project and the diagram to close.
 */
@Serializable
data class DiagramCloseArguments(
    val projectId: String,
    val diagram: String,
)
