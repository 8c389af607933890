/*
 * Converts DiagramPoint values to and from kotlinx.serialization formats by hand, using a
 * descriptor with two double elements: x at index 0 and y at index 1. serialize writes both in
 * index order. deserialize reads them in that order when the decoder allows sequential decoding;
 * otherwise it loops over element indexes until -1 and records each field it sees in a bit mask.
 * The descriptor also carries per-element description annotations and a class-level model
 * annotation for code that reads descriptors.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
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
object DiagramPointSerializer : GeneratedSerializer<DiagramPoint> {
    /**
     * The entries follow the element indexes, so position 0 is x and position 1 is y.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Double.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): DiagramPoint {
        var x: Double = 0.0
        var y: Double = 0.0
        // Bit mask of decoded fields: 1 marks x and 2 marks y, so a complete point leaves 3.
        var seen1 = 0
        val structuredDecoder = decoder.beginStructure(descriptor)
        // In sequential mode the decoder guarantees index order, so both elements are read without
        // asking for indexes.
        if (structuredDecoder.decodeSequentially()) {
            x = structuredDecoder.decodeDoubleElement(descriptor, 0)
            seen1 = seen1 or 1
            y = structuredDecoder.decodeDoubleElement(descriptor, 1)
            seen1 = seen1 or 2
        } else {
            var localContinue = true
            while (localContinue) {
                // Returns -1 when the structure ends; a repeated index simply overwrites the
                // earlier value.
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

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // After the structure is closed, the mask is checked: input holding only x leaves seen1 at
        // 1, and 1 and 3 is 1, not 3, so a missing-field exception is thrown instead of returning
        // a point with y left at 0.0.
        structuredDecoder.endStructure(descriptor)

        // Both fields are required.
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        return DiagramPoint(x = x, y = y)
    }

    /**
     * Writes x and then y under the same indexes that deserialize expects.
     */
    override fun serialize(encoder: Encoder, value: DiagramPoint) {
        val structuredEncoder = encoder.beginStructure(descriptor)
        structuredEncoder.encodeDoubleElement(descriptor, 0, value.x)
        structuredEncoder.encodeDoubleElement(descriptor, 1, value.y)
        structuredEncoder.endStructure(descriptor)
    }

    /** Each element carries its description; the model annotation applies to the class. */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint") {
        element<Double>("x", listOf(AiToolDescription("Distance from the left edge of the drawing, in the drawing's own units")))
        element<Double>("y", listOf(AiToolDescription("Distance from the top edge of the drawing, in the drawing's own units")))
        annotations = listOf(AiToolModel())
    }
}
