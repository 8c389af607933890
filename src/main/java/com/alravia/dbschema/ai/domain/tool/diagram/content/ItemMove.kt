package com.alravia.dbschema.ai.domain.tool.diagram.content

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem
import kotlinx.serialization.Serializable

/**
 * Requested move of one diagram item to the given x and y coordinates.
 */
@Serializable
internal data class ItemMove(
    val item: DiagramItem,
    val x: Int,
    val y: Int,
)
