/*
 * Converts StreamingDeepSeekEvent.FunctionPiece values to and from kotlinx.serialization formats
 * using two nullable string elements, name and arguments. serialize passes the element writing to
 * FunctionPiece.writeSelf. deserialize reads the elements into locals, records which appeared in a
 * bit mask, and passes both to the FunctionPiece constructor. ToolCallPieceSerializer uses this
 * object for its function element.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.FunctionPiece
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
object FunctionPieceSerializer : GeneratedSerializer<FunctionPiece> {
    override val descriptor: SerialDescriptor

    init {
        // Both elements are flagged optional, so {} decodes to a mask of 0 with name and arguments
        // null.
        val pluginClassDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.FunctionPiece", this, 2)
        pluginClassDesc.addElement("name", true)
        pluginClassDesc.addElement("arguments", true)
        descriptor = pluginClassDesc
    }

    override fun serialize(encoder: Encoder, value: FunctionPiece) {
        val pluginClassOutput = encoder.beginStructure(descriptor)
        FunctionPiece.writeSelf(value, pluginClassOutput, descriptor)
        pluginClassOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FunctionPiece {
        // bit mask of the elements read, handed to the serialization constructor
        var seen = 0
        var name: String? = null
        var arguments: String? = null
        val pluginClassInput = decoder.beginStructure(descriptor)
        // Sequential decoding reads name and then arguments, ending with mask 3.
        if (pluginClassInput.decodeSequentially()) {
            name = pluginClassInput.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
            seen = seen or 1
            arguments = pluginClassInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), arguments)
            seen = seen or 2
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop, and an index other than 0 or 1 raises UnknownFieldException. A
                // repeated key keeps its last value.
                when(val pluginClassIndex = pluginClassInput.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        name = pluginClassInput.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                        seen = seen or 1
                    }
                    1 -> {
                        arguments = pluginClassInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), arguments)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(pluginClassIndex)
                }
            }
        }
        pluginClassInput.endStructure(descriptor)
        // Example: {"name":"f"} sets only bit 1, so the mask is 1 and arguments stays null.
        return com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.FunctionPiece(seen, name, arguments, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Both positions are nullable String, matching the descriptor order of name then
        // arguments.
        val serializers: Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable)
        return serializers
    }
}
