/*
 * Encodes and decodes SavedEditor through a three-element descriptor: kind, name, and an optional,
 * nullable text. Encoding opens a structure and lets SavedEditor.writeSelf write the fields.
 * Decoding collects each element into a local, sets that element's bit in a mask, and passes the
 * mask and values to the SavedEditor constructor. The kind serializer comes lazily from
 * SavedEditor.lazyChildSerializers. The other two elements use the String serializer, with text
 * wrapped as nullable. The descriptor order, the index cases and childSerializers must all agree.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.SavedEditor
import com.alravia.dbschema.ai.domain.tool.editor.saved.SavedEditorKind
import kotlin.DeprecationLevel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
public object SavedEditorSerializer : GeneratedSerializer<SavedEditor> {
    /**
     * Indices are 0 kind, 1 name, 2 text, and only text is optional. The description annotation
     * attaches to text, because text is the element added last.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.SavedEditor", this, 3).apply {
        addElement("kind", false)
    }.apply {
        addElement("name", false)
    }.apply {
        addElement("text", true)
    }.apply {
        pushAnnotation(AiToolDescriptionImpl4("A SQL script's saved text"))
    }.apply {
        pushClassAnnotation(AiToolModelAnnotation16())
    }

    override fun serialize(encoder: Encoder, `value`: SavedEditor) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        SavedEditor.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SavedEditor {
        var bitMask0 = 0
        var local0: SavedEditorKind? = null
        var local1: String? = null
        var local2: String? = null
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        // args[0] is a lazy holder whose value supplies the SavedEditorKind serializer for element
        // 0, the same one that childSerializers reports.
        val args = SavedEditor.lazyChildSerializers()
        var isRead = true
        // In sequential mode all three elements arrive in order, so the mask ends at 7.
        if (input.decodeSequentially()) {
            local0 = input.decodeSerializableElement(descriptor, 0, args[0].`value` as DeserializationStrategy<SavedEditorKind>, local0)
            bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            // The nullable decode accepts an explicit null for text, and the current local2 is
            // passed as the previous value.
            local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer() as DeserializationStrategy<String?>, local2)
            bitMask0 = bitMask0 or 4
        } else {
            while (isRead) {
                // Index -1 ends the loop, and index 3 or above throws UnknownFieldException.
                // Reading only kind and name gives mask 1 or 2 = 3 and leaves text null.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> isRead = false
                    0 -> {
                        local0 = input.decodeSerializableElement(descriptor, 0, args[0].`value` as DeserializationStrategy<SavedEditorKind>, local0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer() as DeserializationStrategy<String?>, local2)
                        bitMask0 = bitMask0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // An element that was not read keeps a null local and a clear bit, and both reach the
        // constructor along with a trailing null.
        return SavedEditor(bitMask0, local0, local1, local2, null)
    }

    /**
     * Element serializers are returned in descriptor order, with text's String serializer made
     * nullable to match its nullable decode.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val args = SavedEditor.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(args[0].`value`, String.serializer(), String.serializer().nullable)
    }
}
