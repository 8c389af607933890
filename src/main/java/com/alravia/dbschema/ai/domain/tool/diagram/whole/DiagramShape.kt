/*
 * Holds one shape's text, style, color, position and size as an immutable serializable value.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No property has a default, so decoding fails unless every field is present.
 */
@AiToolModel
@Serializable
@Suppress("unused")
data class DiagramShape(
    val text: String,
    val style: WireShapeStyle,
    val color: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
