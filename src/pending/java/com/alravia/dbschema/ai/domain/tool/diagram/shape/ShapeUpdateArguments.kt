package com.alravia.dbschema.ai.domain.tool.diagram.shape

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import kotlinx.serialization.Serializable

/**
 * Only shape, diagram and projectId are required; a null text, style or color field is simply left
 * out of the request.
 */
@Serializable
data class ShapeUpdateArguments(
    val projectId: String,
    val diagram: String,
    val shape: String,
    val text: String? = null,
    val style: WireShapeStyle? = null,
    val color: String? = null,
)
