/*
 * Gives WireShapeStyle a serializer() backed by its cached lazy serializer, and maps a drawing
 * shape back to its style.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import kotlinx.serialization.KSerializer

fun WireShapeStyle.Companion.serializer(): KSerializer<WireShapeStyle> = lazySerializer()

@Suppress("UNCHECKED_CAST")
private fun WireShapeStyle.Companion.lazySerializer(): KSerializer<WireShapeStyle> =
    WireShapeStyle.cachedSerializer.value as KSerializer<WireShapeStyle>

/**
 * The lookup is a linear search, so the earliest matching entry wins. If no entry matches, first
 * throws NoSuchElementException.
 */
fun WireShapeStyle.Companion.findStyle(shape: Shape4): WireShapeStyle = WireShapeStyle.entries.first { it.shape == shape }
