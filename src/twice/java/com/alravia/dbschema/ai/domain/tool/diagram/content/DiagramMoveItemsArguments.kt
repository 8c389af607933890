package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable

/**
 * Arguments for moving items on a diagram.
 */
@Serializable
data class DiagramMoveItemsArguments(
    val projectId: String,
    val diagram: String,
    val moves: List<ItemMove>
)
