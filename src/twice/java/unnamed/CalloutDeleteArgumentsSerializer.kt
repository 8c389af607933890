/*
 * Encodes and decodes CalloutDeleteArguments as three required strings: projectId, diagram and
 * callout. Each element carries an AiToolDescription text describing it. Writing is delegated to
 * CalloutDeleteArguments.writeSelf. Reading collects the strings and a bitmask of those present,
 * then hands both to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteArguments
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// GENERATED
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object CalloutDeleteArgumentsSerializer : GeneratedSerializer<CalloutDeleteArguments> {
    /**
     * Each pushAnnotation follows its addElement, so each description belongs to the element just
     * added. DeleteClassAnnotation marks the class itself.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteArguments", this, 3).apply {
        addElement("projectId", false)
        pushAnnotation(AiToolDescriptionAnnotation35("The project's id from project_list_open"))
        addElement("diagram", false)
        pushAnnotation(AiToolDescriptionAnnotation35("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        addElement("callout", false)
        pushAnnotation(AiToolDescriptionAnnotation35("The callout's text, its first line, or the text's beginning"))
        pushClassAnnotation(DeleteClassAnnotation())
    }

    override fun serialize(encoder: Encoder, value: CalloutDeleteArguments) {
        val compositeOutput = encoder.beginStructure(descriptor)
        CalloutDeleteArguments.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CalloutDeleteArguments {
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        val input = decoder.beginStructure(descriptor)
        // In the sequential case all three strings are read in order, and every bit is set.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
            local2 = input.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
        } else {
            var index = 0
            loop@ while(true) {
                // -1 ends the loop. Any index other than 0, 1 or 2 raises UnknownFieldException.
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        local2 = input.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A missing element leaves its bit clear. For example, input without diagram gives the
        // mask 0x5.
        return CalloutDeleteArguments(bitMask0, local0, local1, local2, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one plain string serializer per element, in index order.
        return arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer)
    }
}
