/*
 * Converts StreamingDeepSeekEvent.ToolCallPiece values to and from kotlinx.serialization formats
 * using three elements: index, id and function. serialize passes the element writing to
 * ToolCallPiece.writeSelf. deserialize reads the elements into locals, tracks which appeared in a
 * bit mask, and builds ToolCallPiece from them. The function element is a nested object decoded by
 * FunctionPieceSerializer. DeltaSerializer2 reaches this type through the tool_calls list.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.FunctionPiece
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.ToolCallPiece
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
object ToolCallPieceSerializer : GeneratedSerializer<ToolCallPiece> {
    override val descriptor: SerialDescriptor

    init {
        val pluginClassDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.ToolCallPiece", this, 3)
        // Only index is flagged required. id and function are optional and nullable.
        pluginClassDesc.addElement("index", false)
        pluginClassDesc.addElement("id", true)
        pluginClassDesc.addElement("function", true)
        descriptor = pluginClassDesc
    }

    override fun serialize(encoder: Encoder, value: ToolCallPiece) {
        val pluginClassOutput = encoder.beginStructure(descriptor)
        ToolCallPiece.writeSelf(value, pluginClassOutput, descriptor)
        pluginClassOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ToolCallPiece {
        // bit mask of the elements read, handed to the serialization constructor
        var seen = 0
        // Starts at 0 only as a placeholder; bit 1 of the mask records whether index was actually
        // read.
        var index = 0
        var id: String? = null
        var function: FunctionPiece? = null
        val pluginClassInput = decoder.beginStructure(descriptor)
        // Sequential decoding reads index, id and function in order, ending with mask 7.
        if (pluginClassInput.decodeSequentially()) {
            index = pluginClassInput.decodeIntElement(descriptor, 0)
            seen = seen or 1
            id = pluginClassInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
            seen = seen or 2
            function = pluginClassInput.decodeNullableSerializableElement(descriptor, 2, FunctionPieceSerializer, function)
            seen = seen or 4
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop, and any index outside 0..2 raises UnknownFieldException. A
                // repeated key overwrites the earlier value.
                when(val pluginClassIndex = pluginClassInput.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        index = pluginClassInput.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        id = pluginClassInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                        seen = seen or 2
                    }
                    2 -> {
                        // A null function stays null; otherwise FunctionPieceSerializer decodes
                        // the nested object.
                        function = pluginClassInput.decodeNullableSerializableElement(descriptor, 2, FunctionPieceSerializer, function)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(pluginClassIndex)
                }
            }
        }
        pluginClassInput.endStructure(descriptor)
        // Example: {"index":1,"function":{"arguments":"x"}} sets bits 1 and 4, so the mask is 5
        // and id stays null.
        return ToolCallPiece(seen, index, id, function, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Matches descriptor order: a non-null Int for index, then nullable String and nullable
        // FunctionPieceSerializer.
        val serializers: Array<KSerializer<*>> = arrayOf(Int.serializer(), String.serializer().nullable, FunctionPieceSerializer.nullable)
        return serializers
    }
}
