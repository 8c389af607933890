/*
 * Serializes ShapeCreateArguments, which has seven elements: project id, diagram, text, integer x
 * and y, and optional style and color. The descriptor adds the elements in index order. Each
 * pushAnnotation attaches a description to the element added just before it. Encoding is handed to
 * ShapeCreateArguments.writeSelf. Decoding collects the raw values plus a presence mask and passes
 * both to the class's mask-taking constructor, and no missing-field check happens here.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeCreateArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object ShapeCreateArgumentsSerializer : GeneratedSerializer<ShapeCreateArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeCreateArguments", this, 7).apply {
            addElement("projectId", false)
            pushAnnotation(AiToolDescription("The project's id from project_list_open"))
            addElement("diagram", false)
            pushAnnotation(AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("text", false)
            addElement("x", false)
            // This description attaches to x only, so y carries no description of its own.
            pushAnnotation(AiToolDescription("x and y: relative to the diagram's top-left item"))
            addElement("y", false)
            // The true flag marks style and color as optional in the descriptor, while the first
            // five elements are required.
            addElement("style", true)
            pushAnnotation(AiToolDescription("Absent: RECTANGLE"))
            addElement("color", true)
            pushAnnotation(AiToolDescription("#rrggbb; absent: white"))
            pushClassAnnotation(AiToolModelAnnotation3())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only index 5, the style serializer, is taken from the class's lazy serializer array. The
        // other elements use built-in serializers, listed in element-index order.
        val lazySerializers = ShapeCreateArguments.serializers
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, IntSerializer, IntSerializer, lazySerializers[5].value.nullable, StringSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: ShapeCreateArguments) {
        val composite = encoder.beginStructure(descriptor)
        ShapeCreateArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ShapeCreateArguments {
        // bit n is set once element n has been decoded
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        // x and y start at 0. Because 0 is also a valid coordinate, only the mask shows whether a
        // value actually arrived.
        var local3: Int = 0
        var local4: Int = 0
        var local5: WireShapeStyle? = null
        var local6: String? = null
        val lazySerializers = ShapeCreateArguments.serializers

        val composite = decoder.beginStructure(descriptor)
        // The sequential path decodes every element and sets every bit, so the mask ends at 127.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            local1 = composite.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            local2 = composite.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
            local3 = composite.decodeIntElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
            local4 = composite.decodeIntElement(descriptor, 4)
            bitMask0 = bitMask0 or 16
            // local5 is passed as the previous value, and it is still null here.
            local5 = composite.decodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value, local5)
            bitMask0 = bitMask0 or 32
            local6 = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, local6)
            bitMask0 = bitMask0 or 64
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // For example, input holding only projectId, diagram, text, x and y gives a mask
                // of 1+2+4+8+16 = 31. Bits 32 and 64 stay clear, so style and color are seen as
                // absent.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> shouldContinue = false
                    0 -> {
                        local0 = composite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = composite.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = composite.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = composite.decodeIntElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        local4 = composite.decodeIntElement(descriptor, 4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        local5 = composite.decodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value, local5)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        local6 = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, local6)
                        bitMask0 = bitMask0 or 64
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask is the only record of which elements arrived. Whatever a missing required field
        // means is decided by the constructor, not by this method.
        return ShapeCreateArguments(bitMask0, local0, local1, local2, local3, local4, local5, local6, null)
    }
}
