/*
 * Converts NewCallout, a callout request with optional text, table and position, to and from
 * kotlinx.serialization formats. Every element is optional and nullable, so deserialize never
 * fails because a field is absent. It builds the result from whatever was read and leaves the rest
 * null. The element descriptions state how text and table combine, and serialize passes writing to
 * NewCallout.writeSelf with the same descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.NewCallout
import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object NewCalloutSerializer : GeneratedSerializer<NewCallout> {
    /**
     * All four elements are marked optional, so any subset of them decodes, even none at all.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.callout.NewCallout", this, 4).apply {
            addElement("text", true)
            // pushAnnotation attaches each description to the element added just before it.
            pushAnnotation(AiToolDescriptionAnnotation34("Required without table; with table it replaces the comment, absent: shows the comment"))
            addElement("table", true)
            pushAnnotation(AiToolDescriptionAnnotation34("A table on the diagram to attach the callout to"))
            addElement("x", true)
            // One description covers both x and y, yet it is pushed after x only, so y carries
            // none.
            pushAnnotation(AiToolDescriptionAnnotation34("x and y: relative to the diagram's top-left item"))
            addElement("y", true)
            pushClassAnnotation(ResultClassAnnotation())
        }

    /**
     * One serializer per element in descriptor order, each wrapped so that it accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        TablePathSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): NewCallout {
        var bitMask0 = 0
        var local0: String? = null
        var local1: TablePath? = null
        var local2: Int? = null
        var local3: Int? = null
        val descriptor = descriptor
        decoder.decodeStructure(descriptor) {
            // When the decoder promises every element in order, each one is read once by its
            // index.
            if (decodeSequentially()) {
                local0 = decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0)
                local1 = decodeNullableSerializableElement(descriptor, 1, TablePathSerializer, local1)
                local2 = decodeNullableSerializableElement(descriptor, 2, IntSerializer, local2)
                local3 = decodeNullableSerializableElement(descriptor, 3, IntSerializer, local3)
            } else {
                while (true) {
                    // Otherwise elements come in any order until DECODE_DONE; an index outside 0
                    // to 3 throws UnknownFieldException and a repeated index overwrites the
                    // earlier value.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            local0 = decodeNullableSerializableElement(descriptor, 0, StringSerializer, local0).also { bitMask0 = bitMask0 or 1 }
                        }

                        1 -> {
                            local1 = decodeNullableSerializableElement(descriptor, 1, TablePathSerializer, local1).also { bitMask0 = bitMask0 or 2 }
                        }

                        2 -> {
                            local2 = decodeNullableSerializableElement(descriptor, 2, IntSerializer, local2).also { bitMask0 = bitMask0 or 4 }
                        }

                        3 -> {
                            local3 = decodeNullableSerializableElement(descriptor, 3, IntSerializer, local3).also { bitMask0 = bitMask0 or 8 }
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // No field is required here: input holding only a table yields a NewCallout with null
        // text, x and y, and the descriptions leave the meaning of that combination to later code.
        return NewCallout(
            text = local0,
            table = local1,
            x = local2,
            y = local3
        )
    }

    /**
     * The structure is opened and closed around writeSelf, which writes the fields against this
     * same descriptor.
     */
    override fun serialize(encoder: Encoder, value: NewCallout) {
        val descriptor = descriptor
        encoder.encodeStructure(descriptor) {
            NewCallout.writeSelf(value, this, descriptor)
        }
    }
}
