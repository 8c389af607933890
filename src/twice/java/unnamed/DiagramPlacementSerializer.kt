/*
 * Converts DiagramPlacement to and from kotlinx.serialization structures: a required name string
 * plus optional x and y coordinates that may be null. The descriptor built in init fixes element
 * indices 0 to 2. serialize lets DiagramPlacement.write$Self write the fields. deserialize reads
 * the elements in fixed order or by index, setting one mask bit per element, then passes the mask
 * to the constructor with the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.DiagramPlacement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DiagramPlacementSerializer : GeneratedSerializer<DiagramPlacement> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.table.DiagramPlacement",
            this as GeneratedSerializer<*>,
            3,
        )
        // name is required, while x and y are registered as optional, matching the nullable Double
        // serializers in childSerializers.
        serialDescriptor.addElement("name", false)
        serialDescriptor.addElement("x", true)
        serialDescriptor.addElement("y", true)
        serialDescriptor.pushClassAnnotation(
            AiToolModelImpl2(),
        )
        descriptor = serialDescriptor
    }

    /**
     * The order must follow the descriptor: index 0 is StringSerializer, and indices 1 and 2 are
     * nullable doubles.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            StringSerializer,
            DoubleSerializer.nullable,
            DoubleSerializer.nullable,
        )

    override fun serialize(
        encoder: Encoder,
        value: DiagramPlacement,
    ) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        DiagramPlacement.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): DiagramPlacement {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        // bit i is set once element i has been decoded
        var seenMask = 0
        var loop = true
        var name: String
        var x: Double?
        var y: Double?
        if (input.decodeSequentially()) {
            name = input.decodeStringElement(serialDesc, 0)
            seenMask = 1
            // The plain DoubleSerializer is enough here because decodeNullableSerializableElement
            // itself handles a null value for the element.
            x = input.decodeNullableSerializableElement(serialDesc, 1, DoubleSerializer, null)
            seenMask = 3
            y = input.decodeNullableSerializableElement(serialDesc, 2, DoubleSerializer, null)
            seenMask = 7
        } else {
            // Absent coordinates stay null and an absent name stays empty, with its mask bit left
            // clear.
            name = ""
            x = null
            y = null
            while (loop) {
                // -1 ends the loop, and any index outside 0..2 raises UnknownFieldException.
                val decodeElementIndex = input.decodeElementIndex(serialDesc)
                when (decodeElementIndex) {
                    -1 -> {
                        loop = false
                    }

                    0 -> {
                        name = input.decodeStringElement(serialDesc, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        // The x read so far is passed as the previous value; it is null on its
                        // first occurrence.
                        x = input.decodeNullableSerializableElement(serialDesc, 1, DoubleSerializer, x)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        y = input.decodeNullableSerializableElement(serialDesc, 2, DoubleSerializer, y)
                        seenMask = seenMask or 4
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        input.endStructure(serialDesc)
        // Example: input holding only name yields mask 1 with x and y null, while name plus y
        // yields mask 5.
        return DiagramPlacement(
            seen = seenMask,
            name = name,
            x = x,
            y = y,
            seen2 = null,
        )
    }
}
