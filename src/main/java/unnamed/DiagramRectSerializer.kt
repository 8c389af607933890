/*
 * Converts DiagramRect values to and from kotlinx.serialization formats by hand, with four double
 * elements: x, y, width and height, at indexes 0 to 3. serialize writes them in that order.
 * deserialize reads them either sequentially or through an index loop that ends on -1. Each field
 * it reads sets one bit of a mask, and every bit must be set before a rectangle is built. Each
 * element of the descriptor carries a description annotation, and the class carries a model
 * annotation.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DiagramRectSerializer : GeneratedSerializer<DiagramRect> {
    /**
     * One Double serializer per element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): DiagramRect {
        var x: Double = 0.0
        var y: Double = 0.0
        var width: Double = 0.0
        var height: Double = 0.0
        // Bit mask of decoded fields: x sets 1, y sets 2, width sets 4 and height sets 8, so all
        // four give 15.
        var seen1 = 0
        val structuredDecoder = decoder.beginStructure(descriptor)
        // When the decoder allows sequential reading, it supplies the elements strictly by index,
        // so no index lookup is needed.
        if (structuredDecoder.decodeSequentially()) {
            x = structuredDecoder.decodeDoubleElement(descriptor, 0)
            seen1 = seen1 or 1
            y = structuredDecoder.decodeDoubleElement(descriptor, 1)
            seen1 = seen1 or 2
            width = structuredDecoder.decodeDoubleElement(descriptor, 2)
            seen1 = seen1 or 4
            height = structuredDecoder.decodeDoubleElement(descriptor, 3)
            seen1 = seen1 or 8
        } else {
            var localContinue = true
            while (localContinue) {
                // Formats that allow keys in any order come through here: -1 ends the loop, 0 to 3
                // pick a field, and a repeated key overwrites the earlier value.
                val index = structuredDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> localContinue = false
                    0 -> {
                        x = structuredDecoder.decodeDoubleElement(descriptor, 0)
                        seen1 = seen1 or 1
                    }

                    1 -> {
                        y = structuredDecoder.decodeDoubleElement(descriptor, 1)
                        seen1 = seen1 or 2
                    }

                    2 -> {
                        width = structuredDecoder.decodeDoubleElement(descriptor, 2)
                        seen1 = seen1 or 4
                    }

                    3 -> {
                        height = structuredDecoder.decodeDoubleElement(descriptor, 3)
                        seen1 = seen1 or 8
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // Example of the check below: input with x, y and width but no height gives seen1 = 1 or 2
        // or 4 = 7, and 7 and 15 is 7, so a missing-field exception is thrown.
        structuredDecoder.endStructure(descriptor)

        // All four fields are required.
        if ((seen1 and 15) != 15) throwMissingFieldException(seen1, 15, descriptor)
        return DiagramRect(x = x, y = y, width = width, height = height)
    }

    /**
     * Writes the four doubles in index order, matching the descriptor and deserialize.
     */
    override fun serialize(encoder: Encoder, value: DiagramRect) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        structuredEncoder.encodeDoubleElement(descriptor, 0, value.x)
        structuredEncoder.encodeDoubleElement(descriptor, 1, value.y)
        structuredEncoder.encodeDoubleElement(descriptor, 2, value.width)
        structuredEncoder.encodeDoubleElement(descriptor, 3, value.height)
        structuredEncoder.endStructure(descriptor)
    }

    /** Element order must match the indexes used in deserialize; each element carries its description. */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect") {
        element<Double>("x", listOf(AiToolDescription("Distance from the left edge of the drawing, in the drawing's own units")))
        element<Double>("y", listOf(AiToolDescription("Distance from the top edge of the drawing, in the drawing's own units")))
        // Width and height have no sign check here, so negative values pass through unchanged.
        element<Double>("width", listOf(AiToolDescription("Width in the drawing's own units")))
        element<Double>("height", listOf(AiToolDescription("Height in the drawing's own units")))
        annotations = listOf(AiToolModel())
    }
}
