package com.alravia.dbschema.ai.domain.tool.diagram.shape

import kotlinx.serialization.Serializable

/**
 * Names the project, the diagram and the shape to delete.
 */
@Serializable
data class ShapeDeleteArguments(
    val projectId: String,
    val diagram: String,
    val shape: String,
)
