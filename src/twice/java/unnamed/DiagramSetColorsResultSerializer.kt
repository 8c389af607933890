/*
 * Writes and reads DiagramSetColorsResult as two elements, dataNotice at index 0 and colored at
 * index 1, with a descriptor marked by the AiToolObject class annotation. Encoding passes the
 * whole value to DiagramSetColorsResult.write. Decoding gathers the elements into locals plus a
 * bit mask and builds the result through its constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object DiagramSetColorsResultSerializer : GeneratedSerializer<DiagramSetColorsResult> {

    /**
     * dataNotice is added as optional and colored as required. The element count 2 has to match
     * these calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsResult", this@DiagramSetColorsResultSerializer, 2).apply {
            addElement("dataNotice", true)
            addElement("colored", false)
            pushClassAnnotation(AiToolObject())
        }

    /**
     * Entries follow the descriptor order: a string serializer for dataNotice, then the list
     * serializer DiagramSetColorsResult provides for colored.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        DiagramSetColorsResult.childSerializers[1].value,
    )

    fun encodeResult(encoder: Encoder, result: DiagramSetColorsResult) {
        encoder.encodeStructure(descriptor) {
            DiagramSetColorsResult.write(result, this, descriptor)
        }
    }

    fun decodeResult(decoder: Decoder): DiagramSetColorsResult {
        var decode = true
        // Bit 1 stands for dataNotice and bit 2 for colored, so a full read gives 3 and input
        // carrying only colored gives 2.
        var seen = 0
        var dataNotice: String? = null
        var colored: kotlin.collections.List<String>? = null

        decoder.decodeStructure(descriptor) {
            // Sequential decoding reads both elements in order, so seen ends at 3.
            if (decodeSequentially()) {
                dataNotice = decodeStringElement(descriptor, 0)
                seen = seen or 1
                colored = decodeSerializableElement(descriptor, 1, DiagramSetColorsResult.childSerializers[1].value as DeserializationStrategy<kotlin.collections.List<String>>, colored)
                seen = seen or 2
            } else {
                // Without sequential decoding, the loop takes indices as they come until
                // DECODE_DONE. An index other than 0 or 1 throws UnknownFieldException, and if
                // colored appears twice its earlier value is passed back in.
                while (decode) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decode = false
                        0 -> {
                            dataNotice = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            colored = decodeSerializableElement(descriptor, 1, DiagramSetColorsResult.childSerializers[1].value as DeserializationStrategy<kotlin.collections.List<String>>, colored)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // The seen mask tells the constructor which elements were read; missing ones get their defaults or fail
        return DiagramSetColorsResult(seen, dataNotice, colored, null)
    }

    override fun serialize(encoder: Encoder, value: DiagramSetColorsResult) = encodeResult(encoder, value)

    override fun deserialize(decoder: Decoder): DiagramSetColorsResult = decodeResult(decoder)

}
