/*
 * Converts EditorOpenArguments to and from kotlinx.serialization formats. The descriptor fixes
 * four required elements in index order: projectId, diagram, kind and name. Serializing opens a
 * structure and leaves the field writing to EditorOpenArguments.write$self. Deserializing reads
 * elements either in order or by index and records which ones arrived in a bit mask. It then hands
 * the values and the mask to the EditorOpenArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenArguments
import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import kotlin.DeprecationLevel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
@Suppress("DEPRECATION_ERROR")
object EditorOpenArgumentsSerializer : GeneratedSerializer<EditorOpenArguments> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so only projectId and
     * diagram carry descriptions, while pushClassAnnotation marks the whole class; element
     * positions here are the indices decodeArguments relies on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenArguments", EditorOpenArgumentsSerializer, 4).apply{
        addElement("projectId", false)
            pushAnnotation(FieldDescriptionAnnotation("The project's id from project_list_open"))
        addElement("diagram", false)
            pushAnnotation(FieldDescriptionAnnotation("The diagram's name, or its path \"Folder / Name\" where names repeat"))
        addElement("kind", false)
        addElement("name", false)
            pushClassAnnotation(AiToolModelLiteral())
    }
    
    /**
     * The structure is opened before write$self and closed after it, so the format can emit its
     * delimiters around the fields.
     */
    fun encodeArguments(encoder: Encoder, arguments: EditorOpenArguments) {
        val compOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        EditorOpenArguments.`write$self`(arguments, compOutput, descriptor)
        compOutput.endStructure(descriptor)
    }
    
    fun decodeArguments(decoder: Decoder): EditorOpenArguments {
        var projectId: String? = null
        var diagram: String? = null
        var kind: SavedEditorKind? = null
        var name: String? = null
        // Bit i is set when element i is read: all four fields give 1|2|4|8 = 15, while input
        // lacking name gives 7.
        var bitMask0: Int = 0
        val compInput: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = EditorOpenArguments.childSerializers()
        // Formats that report sequential decoding supply every element in descriptor order without
        // indices, so all four are read straight through.
        if (compInput.decodeSequentially()) {
            projectId = compInput.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            diagram = compInput.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            // The current kind, still null at this point, is passed as the previous value to the
            // enum's deserializer.
            kind = compInput.decodeSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<SavedEditorKind>, kind)
            bitMask0 = bitMask0 or 4
            name = compInput.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
        }
        else {
            var decoding = true
            while (decoding) {
                // Index-driven formats such as JSON may deliver fields in any order; a repeated
                // field simply overwrites the earlier value.
                val index = compInput.decodeElementIndex(descriptor)
                // DECODE_DONE ends the loop; any other index outside 0..3 raises
                // UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        projectId = compInput.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        diagram = compInput.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        kind = compInput.decodeSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<SavedEditorKind>, kind)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        name = compInput.decodeStringElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compInput.endStructure(descriptor)
        // Absent fields stay null, and the mask travels with them so the constructor can see which
        // fields actually arrived.
        return EditorOpenArguments(
            bitMask0,
            projectId,
            diagram,
            kind,
            name,
            null,
        )
    }
    
    /**
     * Order must match the descriptor: three string fields and, at index 2, the kind serializer
     * taken from EditorOpenArguments' lazy table.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = EditorOpenArguments.childSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            childSerializers[2].value as KSerializer<*>,
            StringSerializer,
        )
    }
    
    override fun serialize(encoder: Encoder, value: EditorOpenArguments) {
        return encodeArguments(encoder, value)
    }
    
    override fun deserialize(decoder: Decoder): EditorOpenArguments {
        return decodeArguments(decoder)
    }
}
