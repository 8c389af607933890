/*
 * Checks shape text and converts a shape into a ShapeResult. The result's x and y are offsets from
 * the given display origin, its size is rounded to whole numbers, and a null comment becomes empty
 * text.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult
import kotlin.math.roundToInt

fun requireNotBlank(text: String) {
    // Whitespace-only text such as "   " counts as blank and is rejected.
    if (text.isBlank()) throw newToolError("A shape's text cannot be blank.")
}

fun toShapeResult(
    shape: Shape3,
    displayOrigin: DoublePoint2
): ShapeResult {
    val position = shape.getBounds().position
    val delta = deltaRounded(position, displayOrigin)
    return ShapeResult(
        x = delta.first,
        y = delta.second,
        width = position.width.roundToInt(),
        height = position.height.roundToInt(),
        text = shape.comment ?: "",
        style = WireShapeStyle.findStyle(shape.shape),
        color = ColorHexCodec.toHex(shape.color)
    )
}
