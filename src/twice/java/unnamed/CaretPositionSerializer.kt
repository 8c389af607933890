/*
 * Reads and writes a CaretPosition as a structure of two required integers, line and column, each
 * carrying a ToolDescriptionImpl5 annotation. Decoding reads the fields either in order or by the
 * index the decoder reports. It records each field seen in a bitmask and rejects input that lacks
 * either one. Encoding hands the value to CaretPosition.write between beginStructure and
 * endStructure.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object CaretPositionSerializer : GeneratedSerializer<CaretPosition> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.address.CaretPosition", this, 2).apply {
            addElement("line", false)
            // pushAnnotation attaches to the element added just before it, so each description
            // must follow its own addElement.
            pushAnnotation(ToolDescriptionImpl5("1-based line"))
            addElement("column", false)
            pushAnnotation(ToolDescriptionImpl5("1-based column"))
            pushClassAnnotation(AiToolModelAnnotation19())
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): CaretPosition {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var line: Int? = null
        var column: Int? = null
        // Bit 0x1 marks line as read and bit 0x2 marks column, so 0x3 after decoding means both
        // were present.
        var bitMask0 = 0

        with(compositeDecoder) {
            // A sequential decoder delivers every element in descriptor order, so both fields are
            // read without asking for indices.
            if (decodeSequentially()) {
                line = decodeIntElement(descriptor, 0)
                bitMask0 = bitMask0 or 0x1
                column = decodeIntElement(descriptor, 1)
                bitMask0 = bitMask0 or 0x2
            } else {
                while (true) {
                    when (val elementIndex = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            line = decodeIntElement(descriptor, 0)
                            bitMask0 = bitMask0 or 0x1
                        }
                        1 -> {
                            column = decodeIntElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0x2
                        }
                        else -> throw UnknownFieldException(elementIndex)
                    }
                }
            }
        }

        compositeDecoder.endStructure(descriptor)
        // With only line present the mask is 0x1. Then 0x1 and 0x3 gives 0x1, not 0x3, so the
        // error names column as missing.
        if (bitMask0 and 0x3 != 0x3) {
            throwMissingFieldException(bitMask0, 0x3, descriptor)
        }

        // Both !! hold because the mask check above made sure each field was assigned.
        return CaretPosition(line!!, column!!)
    }

    override fun serialize(encoder: Encoder, value: CaretPosition) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        CaretPosition.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
