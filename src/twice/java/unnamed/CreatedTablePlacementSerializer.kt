/*
 * Converts CreatedTablePlacement to and from kotlinx.serialization structures with three elements:
 * a diagram string and x and y doubles. The descriptor is built once in init and fixes the element
 * names and indices. childSerializers lists the matching serializers under the same indices.
 * serialize hands the field writing to the class's own write$Self. deserialize reads the elements
 * either in fixed order or by index, and passes a bit mask of the elements that arrived to the
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTablePlacement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object CreatedTablePlacementSerializer : GeneratedSerializer<CreatedTablePlacement> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTablePlacement",
            this as GeneratedSerializer<*>,
            3,
        )
        // All three elements are registered with optional = false, and this index order (diagram
        // 0, x 1, y 2) is the order deserialize relies on.
        serialDescriptor.addElement("diagram", false)
        serialDescriptor.addElement("x", false)
        serialDescriptor.addElement("y", false)
        serialDescriptor.pushClassAnnotation(
            AiToolModelImpl2(),
        )
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            StringSerializer,
            DoubleSerializer,
            DoubleSerializer,
        )

    override fun serialize(
        encoder: Encoder,
        value: CreatedTablePlacement,
    ) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        CreatedTablePlacement.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): CreatedTablePlacement {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        // bit i is set once element i has been decoded
        var seenMask = 0
        var loop = true
        var diagram: String
        var x: Double
        var y: Double
        // In sequential mode the decoder supplies every element in index order, so no indices are
        // read and the mask simply grows 1, 3, 7.
        if (input.decodeSequentially()) {
            diagram = input.decodeStringElement(serialDesc, 0)
            seenMask = 1
            x = input.decodeDoubleElement(serialDesc, 1)
            seenMask = 3
            y = input.decodeDoubleElement(serialDesc, 2)
            seenMask = 7
        } else {
            // These are placeholders only: a field absent from the input keeps this value and its
            // mask bit stays clear. For example, input with just x and y ends with mask 6.
            diagram = ""
            x = 0.0
            y = 0.0
            while (loop) {
                // decodeElementIndex returns -1 once the structure has no more elements, which
                // ends the loop.
                val decodeElementIndex = input.decodeElementIndex(serialDesc)
                when (decodeElementIndex) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        diagram = input.decodeStringElement(serialDesc, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        x = input.decodeDoubleElement(serialDesc, 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        y = input.decodeDoubleElement(serialDesc, 2)
                        seenMask = seenMask or 4
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        input.endStructure(serialDesc)
        return CreatedTablePlacement(
            seen = seenMask,
            diagram = diagram,
            x = x,
            y = y,
            seen2 = null,
        )
    }
}
