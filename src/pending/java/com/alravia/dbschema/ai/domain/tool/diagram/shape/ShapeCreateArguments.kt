package com.alravia.dbschema.ai.domain.tool.diagram.shape

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import kotlinx.serialization.Serializable

/**
 * Argument payload for creating a shape; style and color may be omitted, since both default to
 * null.
 */
@Serializable
data class ShapeCreateArguments(
    val projectId: String,
    val diagram: String,
    val text: String,
    val x: Int,
    val y: Int,
    val style: WireShapeStyle? = null,
    val color: String? = null,
)
