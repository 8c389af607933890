/*
 * Converts EditorOpenResult to and from kotlinx.serialization formats. Its descriptor lists
 * dataNotice as optional, and diagram, kind and name as required. Serializing wraps
 * EditorOpenResult.write$self in a structure. Deserializing gathers the four fields plus a
 * presence mask and passes them all to the EditorOpenResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenResult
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
object EditorOpenResultSerializer : GeneratedSerializer<EditorOpenResult> {
    /**
     * The true flag on dataNotice lets input omit it; pushClassAnnotation tags the class itself,
     * not the name element before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.saved.EditorOpenResult", EditorOpenResultSerializer, 4).apply{
        addElement("dataNotice", true)
        addElement("diagram", false)
        addElement("kind", false)
        addElement("name", false)
            pushClassAnnotation(AiToolModelLiteral())
    }
    
    /**
     * What gets written, including whether dataNotice appears, is decided by write$self between
     * beginStructure and endStructure.
     */
    fun encodeResult(encoder: Encoder, result: EditorOpenResult) {
        val compOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        EditorOpenResult.`write$self`(result, compOutput, descriptor)
        compOutput.endStructure(descriptor)
    }
    
    fun decodeResult(decoder: Decoder): EditorOpenResult {
        var dataNotice: String? = null
        var diagram: String? = null
        var kind: SavedEditorKind? = null
        var name: String? = null
        // Bit i marks element i as read: a reply without dataNotice yields 2|4|8 = 14, and a full
        // one yields 15.
        var bitMask0: Int = 0
        val compInput: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = EditorOpenResult.childSerializers()
        // In sequential mode all four elements are read in order, dataNotice included, even though
        // the descriptor marks it optional.
        if (compInput.decodeSequentially()) {
            dataNotice = compInput.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            diagram = compInput.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            // The previous kind value, null here, is handed to the enum's deserializer as the old
            // value.
            kind = compInput.decodeSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<SavedEditorKind>, kind)
            bitMask0 = bitMask0 or 4
            name = compInput.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
        }
        else {
            var decoding = true
            while (decoding) {
                // Index mode takes fields in whatever order the format yields them; a repeated
                // field overwrites the earlier one.
                val index = compInput.decodeElementIndex(descriptor)
                // DECODE_DONE stops the loop, and any other index beyond 0..3 throws
                // UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        dataNotice = compInput.decodeStringElement(descriptor, 0)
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
        // Missing fields are passed as null, and the mask goes with them so the constructor can
        // tell which fields were present.
        return EditorOpenResult(
            bitMask0,
            dataNotice,
            diagram,
            kind,
            name,
            null,
        )
    }
    
    /**
     * Element serializers are listed in descriptor order; slot 2 reuses the kind serializer from
     * EditorOpenResult's lazily built table.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = EditorOpenResult.childSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            childSerializers[2].value as KSerializer<*>,
            StringSerializer,
        )
    }
    
    override fun serialize(encoder: Encoder, value: EditorOpenResult) {
        return encodeResult(encoder, value)
    }
    
    override fun deserialize(decoder: Decoder): EditorOpenResult {
        return decodeResult(decoder)
    }
}
