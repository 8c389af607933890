/*
 * Converts CreatedCallout to and from any kotlinx.serialization format. The descriptor lists five
 * fields in a fixed order. deserialize reads them either in that order or by index, records each
 * field it has seen as a bit in a mask, and then builds the object, failing when text, x or y is
 * missing. serialize passes the writing to CreatedCallout.writeSelf with the same descriptor, so
 * the element indices must agree on both sides.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CreatedCallout
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object CreatedCalloutSerializer : GeneratedSerializer<CreatedCallout> {
    /**
     * Element order fixes the indices 0 to 4 used in deserialize; the boolean marks attachedTo and
     * commentChanged as optional, so they may be absent from input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.callout.CreatedCallout", this, 5).apply {
            addElement("text", false)
            addElement("x", false)
            addElement("y", false)
            addElement("attachedTo", true)
            addElement("commentChanged", true)
            // pushAnnotation attaches to the most recently added element, so this description
            // belongs to commentChanged; pushClassAnnotation below annotates the whole class.
            pushAnnotation(AiToolDescriptionAnnotation34("Whether the table's comment changed"))
            pushClassAnnotation(ResultClassAnnotation())
        }

    /**
     * One serializer per element in descriptor order; the last two are wrapped so they accept null
     * values.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        IntSerializer,
        IntSerializer,
        StringSerializer.nullable,
        BooleanSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): CreatedCallout {
        // Bit n marks element n as read: 1 text, 2 x, 4 y, 8 attachedTo, 16 commentChanged.
        var bitMask0 = 0
        var local0: String? = null
        var local1: Int? = null
        var local2: Int? = null
        var local3: String? = null
        var local4: Boolean? = null
        val descriptor = descriptor
        decoder.decodeStructure(descriptor) {
            // When the decoder promises every element in order, each one is read once by its index
            // without the loop.
            if (decodeSequentially()) {
                local0 = decodeStringElement(descriptor, 0).also { bitMask0 = bitMask0 or 1 }
                local1 = decodeIntElement(descriptor, 1).also { bitMask0 = bitMask0 or 2 }
                local2 = decodeIntElement(descriptor, 2).also { bitMask0 = bitMask0 or 4 }
                local3 = decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3).also { bitMask0 = bitMask0 or 8 }
                local4 = decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, local4).also { bitMask0 = bitMask0 or 16 }
            } else {
                while (true) {
                    // Otherwise elements come in any order until DECODE_DONE; an index outside 0
                    // to 4 throws UnknownFieldException, and a repeated index overwrites the
                    // earlier value.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            local0 = decodeStringElement(descriptor, 0).also { bitMask0 = bitMask0 or 1 }
                        }

                        1 -> {
                            local1 = decodeIntElement(descriptor, 1).also { bitMask0 = bitMask0 or 2 }
                        }

                        2 -> {
                            local2 = decodeIntElement(descriptor, 2).also { bitMask0 = bitMask0 or 4 }
                        }

                        3 -> {
                            local3 = decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3).also { bitMask0 = bitMask0 or 8 }
                        }

                        4 -> {
                            local4 = decodeNullableSerializableElement(descriptor, 4, BooleanSerializer, local4).also { bitMask0 = bitMask0 or 16 }
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Required fields are checked through the mask: input with text and y but no x leaves mask
        // 5, so bit 2 is clear and MissingFieldException names x. Absent optional fields stay
        // null.
        return CreatedCallout(
            text = if (bitMask0 and 1 == 0) throw MissingFieldException("text", descriptor.serialName) else local0!!,
            x = if (bitMask0 and 2 == 0) throw MissingFieldException("x", descriptor.serialName) else local1!!,
            y = if (bitMask0 and 4 == 0) throw MissingFieldException("y", descriptor.serialName) else local2!!,
            attachedTo = local3,
            commentChanged = local4
        )
    }

    /**
     * The structure is opened and closed around writeSelf, which writes the fields against this
     * same descriptor.
     */
    override fun serialize(encoder: Encoder, value: CreatedCallout) {
        val descriptor = descriptor
        encoder.encodeStructure(descriptor) {
            CreatedCallout.writeSelf(value, this, descriptor)
        }
    }
}
