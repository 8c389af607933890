/*
 * Converts DiagramCallout, a text with an integer box and an optional attachment, to and from
 * kotlinx.serialization formats. The descriptor fixes six elements by index. Serialize delegates
 * the writing to the callout's write$Self. Deserialize reads the elements, tracks which ones
 * arrived in a bit mask and builds the callout from the values and the mask.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCallout
import kotlin.DeprecationLevel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DiagramCalloutSerializer : GeneratedSerializer<DiagramCallout> {
    /**
     * Of the six elements only attachedTo is optional, and the single pushAnnotation describes it
     * because it follows that element's addElement.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCallout", this, 6).also {
        val b = it
        b.addElement("text", isOptional = false)
        b.addElement("x", isOptional = false)
        b.addElement("y", isOptional = false)
        b.addElement("width", isOptional = false)
        b.addElement("height", isOptional = false)
        b.addElement("attachedTo", isOptional = true)
        b.pushAnnotation(AiToolDescriptionImpl4("What the callout is attached to, with its kind; its text is that one's comment"))
        b.pushClassAnnotation(AiToolModelAnnotation16())
    }

    override fun serialize(encoder: Encoder,value: DiagramCallout) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        DiagramCallout.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramCallout {
        // One bit per index, from 1 for text up to 32 for attachedTo; a callout with every element
        // present ends with 63, and one without attachedTo ends with 31.
        var seen0 = 0
        var local0: String? = null
        // The box values start at 0, so a missing coordinate and a real 0 look the same here; only
        // the mask tells them apart.
        var local1 = 0
        var local2 = 0
        var local3 = 0
        var local4 = 0
        var local5: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Sequential mode reads all six elements in order; otherwise the loop takes indices as the
        // decoder gives them until DECODE_DONE.
        if (compositeDecoder.decodeSequentially()) {
            local0 = compositeDecoder.decodeStringElement(descriptor, 0)
            seen0 = seen0 or 1
            local1 = compositeDecoder.decodeIntElement(descriptor, 1)
            seen0 = seen0 or 2
            local2 = compositeDecoder.decodeIntElement(descriptor, 2)
            seen0 = seen0 or 4
            local3 = compositeDecoder.decodeIntElement(descriptor, 3)
            seen0 = seen0 or 8
            local4 = compositeDecoder.decodeIntElement(descriptor, 4)
            seen0 = seen0 or 16
            // attachedTo is read as a nullable string, so an explicit null is accepted.
            local5 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
            seen0 = seen0 or 32
        } else {
            var doCollect = true
            while (doCollect) {
                // Any index other than 0..5 throws UnknownFieldException.
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> doCollect = false
                    0 -> {
                        local0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        local1 = compositeDecoder.decodeIntElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }
                    2 -> {
                        local2 = compositeDecoder.decodeIntElement(descriptor, 2)
                        seen0 = seen0 or 4
                    }
                    3 -> {
                        local3 = compositeDecoder.decodeIntElement(descriptor, 3)
                        seen0 = seen0 or 8
                    }
                    4 -> {
                        local4 = compositeDecoder.decodeIntElement(descriptor, 4)
                        seen0 = seen0 or 16
                    }
                    5 -> {
                        local5 = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), local5)
                        seen0 = seen0 or 32
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return DiagramCallout(seen0, local0, local1, local2, local3, local4, local5, null)
    }

    /**
     * Built directly from four Int serializers for the box and a nullable String serializer for
     * attachedTo, after the text's String serializer, in element order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), String.serializer().nullable)
}
