/*
 * Serializes SelectionRange with kotlinx.serialization as a structure of two required Int fields,
 * from and to. The descriptor also attaches a description annotation to each field and a class
 * annotation to the whole. Serialization hands the field writes to SelectionRange.writeSelf,
 * between beginStructure and endStructure. Deserialization reads the fields either sequentially or
 * by element index. It records which fields it has seen in a bitmask and throws if either one is
 * missing.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.SelectionRange
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SelectionRangeSerializer : GeneratedSerializer<SelectionRange> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.address.SelectionRange", this, 2)
        .apply {
            // pushAnnotation attaches to the element added just before it, so each addElement must
            // come before its description.
            addElement("from", false)
            pushAnnotation(ToolDescriptionImpl5("0-based offset of the first character"))
            addElement("to", false)
            pushAnnotation(ToolDescriptionImpl5("Offset past the last character; equal to from for an empty range"))
            pushClassAnnotation(AiToolModelAnnotation19())
        }

    /**
     * The order must match the descriptor's element indices 0 and 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, IntSerializer)
    override fun serialize(encoder: Encoder, value: SelectionRange) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        SelectionRange.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): SelectionRange {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var first = 0
        var second = 0
        var seen = 0
        var index = 0
        var flag = true
        if (input.decodeSequentially()) {
            first = input.decodeIntElement(descriptor, 0)
            second = input.decodeIntElement(descriptor, 1)
            // Sequential decoding always supplies both fields, so the mask is set to 3 at once.
            seen = 3
        } else {
            while (flag) {
                index = input.decodeElementIndex(descriptor)
                // Bit value 1 marks from and 2 marks to. Any index outside 0..1 throws rather than
                // being skipped.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        flag = false
                    }
                    0 -> {
                        first = input.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        second = input.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Both fields are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return SelectionRange(first, second)
    }
}
