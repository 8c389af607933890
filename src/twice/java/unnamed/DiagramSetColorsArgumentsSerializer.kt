/*
 * Writes and reads DiagramSetColorsArguments (projectId, diagram and colors) as a structure of
 * three elements at indices 0, 1 and 2. Its descriptor also carries each argument's description
 * text through AiToolDescriptionImpl47 annotations and marks the class with AiToolObject. Writing
 * delegates to DiagramSetColorsArguments.write. Reading fills local variables, sets one mask bit
 * per element read, and hands both to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsArguments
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
object DiagramSetColorsArgumentsSerializer : GeneratedSerializer<DiagramSetColorsArguments> {

    /**
     * All three elements are added as required. Each pushAnnotation attaches to the element added
     * just before it, so the first text describes projectId, the second describes diagram, and
     * colors gets none.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsArguments", this@DiagramSetColorsArgumentsSerializer, 3).apply {
            addElement("projectId", false)
            pushAnnotation(AiToolDescriptionImpl47("The project's id from project_list_open"))
            addElement("diagram", false)
            pushAnnotation(AiToolDescriptionImpl47("The diagram's name, or its path \"Folder / Name\" where names repeat"))
            addElement("colors", false)
            pushClassAnnotation(AiToolObject())
        }

    /**
     * Both names use plain string serializers. colors takes its list serializer from
     * DiagramSetColorsArguments, so encoding and decoding share the same one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        DiagramSetColorsArguments.childSerializers[2].value,
    )

    fun encodeArguments(encoder: Encoder, arguments: DiagramSetColorsArguments) {
        encoder.encodeStructure(descriptor) {
            DiagramSetColorsArguments.write(arguments, this, descriptor)
        }
    }

    fun decodeArguments(decoder: Decoder): DiagramSetColorsArguments {
        var decode = true
        // Bits 1, 2 and 4 stand for projectId, diagram and colors. A complete read gives 7, while
        // input lacking diagram gives 1 or 4 = 5.
        var seen = 0
        var projectId: String? = null
        var diagram: String? = null
        var colors: kotlin.collections.List<String>? = null

        decoder.decodeStructure(descriptor) {
            // In sequential mode all three elements are read in order, so seen always ends at 7.
            if (decodeSequentially()) {
                projectId = decodeStringElement(descriptor, 0)
                seen = seen or 1
                diagram = decodeStringElement(descriptor, 1)
                seen = seen or 2
                colors = decodeSerializableElement(descriptor, 2, DiagramSetColorsArguments.childSerializers[2].value as DeserializationStrategy<kotlin.collections.List<String>>, colors)
                seen = seen or 4
            } else {
                while (decode) {
                    // Here elements may come in any order, and each is stored where its index
                    // says. The loop stops at DECODE_DONE, and any index other than 0, 1 or 2
                    // throws UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decode = false
                        0 -> {
                            projectId = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            diagram = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            colors = decodeSerializableElement(descriptor, 2, DiagramSetColorsArguments.childSerializers[2].value as DeserializationStrategy<kotlin.collections.List<String>>, colors)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // The seen mask tells the constructor which elements were read; missing ones fail
        return DiagramSetColorsArguments(seen, projectId, diagram, colors, null)
    }

    override fun serialize(encoder: Encoder, value: DiagramSetColorsArguments) = encodeArguments(encoder, value)

    override fun deserialize(decoder: Decoder): DiagramSetColorsArguments = decodeArguments(decoder)

}
