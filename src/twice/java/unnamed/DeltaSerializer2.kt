/*
 * Converts StreamingDeepSeekEvent.Delta values to and from kotlinx.serialization formats using
 * four elements: role, content, reasoning_content and tool_calls. serialize passes the element
 * writing to Delta.writeSelf. deserialize reads each element into a local, records which ones
 * appeared in a bit mask, and builds Delta from those locals. The serializer for the tool_calls
 * list is not built here. It is taken from position 3 of Delta.lazyChildSerializers(), the same
 * position the descriptor and childSerializers use.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Delta
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.ToolCallPiece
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
object DeltaSerializer2 : GeneratedSerializer<Delta> {
    override val descriptor: SerialDescriptor

    init {
        val pluginClassDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Delta", this, 4)
        // All four elements are flagged optional, so an empty object {} decodes with a mask of 0
        // and every field null.
        pluginClassDesc.addElement("role", true)
        pluginClassDesc.addElement("content", true)
        pluginClassDesc.addElement("reasoning_content", true)
        pluginClassDesc.addElement("tool_calls", true)
        descriptor = pluginClassDesc
    }

    override fun serialize(encoder: Encoder, value: Delta) {
        val pluginClassOutput = encoder.beginStructure(descriptor)
        Delta.writeSelf(value, pluginClassOutput, descriptor)
        pluginClassOutput.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Delta {
        // bit mask of the elements read, handed to the serialization constructor
        var seen = 0
        var role: String? = null
        var content: String? = null
        var reasoningContent: String? = null
        var toolCalls: List<ToolCallPiece>? = null
        val pluginClassInput = decoder.beginStructure(descriptor)
        // Fetched once per call. The Lazy at position 3 is only resolved when tool_calls is
        // actually decoded, and always on the sequential path.
        val lazySerializers = Delta.lazyChildSerializers()
        // Sequential decoding reads all four elements in declaration order and ends with mask 15
        // (1|2|4|8).
        if (pluginClassInput.decodeSequentially()) {
            role = pluginClassInput.decodeNullableSerializableElement(descriptor, 0, String.serializer(), role)
            seen = seen or 1
            content = pluginClassInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), content)
            seen = seen or 2
            reasoningContent = pluginClassInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), reasoningContent)
            seen = seen or 4
            // The lazy entry's element type is not known statically, so the cast is unchecked,
            // hence the suppression on deserialize.
            toolCalls = pluginClassInput.decodeNullableSerializableElement(descriptor, 3, lazySerializers[3].value as DeserializationStrategy<List<ToolCallPiece>>, toolCalls)
            seen = seen or 8
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop, indices 0..3 select a field, and anything else raises
                // UnknownFieldException. A key seen twice keeps the later value.
                when(val pluginClassIndex = pluginClassInput.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        role = pluginClassInput.decodeNullableSerializableElement(descriptor, 0, String.serializer(), role)
                        seen = seen or 1
                    }
                    1 -> {
                        content = pluginClassInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), content)
                        seen = seen or 2
                    }
                    2 -> {
                        reasoningContent = pluginClassInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), reasoningContent)
                        seen = seen or 4
                    }
                    3 -> {
                        toolCalls = pluginClassInput.decodeNullableSerializableElement(descriptor, 3, lazySerializers[3].value as DeserializationStrategy<List<ToolCallPiece>>, toolCalls)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(pluginClassIndex)
                }
            }
        }
        pluginClassInput.endStructure(descriptor)
        // Example: {"content":"Hi"} yields only index 1, so the mask is 2 and role,
        // reasoningContent and toolCalls stay null.
        return Delta(seen, role, content, reasoningContent, toolCalls, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = Delta.lazyChildSerializers()
        // Uses the same positions as the descriptor. The list serializer from the lazy entry is
        // wrapped nullable because tool_calls may be null.
        val serializers: Array<KSerializer<*>> = arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, (lazySerializers[3].value as KSerializer<List<ToolCallPiece>>).nullable)
        return serializers
    }
}
