package com.alravia.dbschema.ai.domain.tool.diagram.item

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.Shape4

/**
 * Serialized form of the diagram item shape; each constant wraps the Shape4 value it stands for,
 * so adding a constant means naming its Shape4 too.
 */
@AiToolModel
@Serializable
enum class WireShapeStyle(val shape: Shape4) {
    RECTANGLE(Shape4.Rectangle),
    ELLIPSE(Shape4.Ellipse),
    RHOMBUS(Shape4.Rhombus),
    TRANSPARENT(Shape4.Transparent);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has the given shape, so every shape a diagram can
         * hold needs a matching entry.
         */
        fun findStyle(shape: Shape4): WireShapeStyle = entries.first { it.shape == shape }
    }
}
