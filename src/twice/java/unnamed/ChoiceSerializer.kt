/*
 * Converts StreamingDeepSeekEvent.Choice values to and from kotlinx.serialization formats using
 * three elements: index, delta and finish_reason. serialize passes the element writing to
 * Choice.writeSelf. deserialize reads the elements itself, hands delta to DeltaSerializer2, and
 * builds Choice with a mask of the elements it saw. The descriptor, deserialize and
 * childSerializers share the same element positions, so adding or reordering a field means
 * changing all three.
 */
package unnamed

import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Choice
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Delta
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
object ChoiceSerializer : GeneratedSerializer<Choice> {
    override val descriptor: SerialDescriptor

    init {
        // The count 3 must match the number of addElement calls. The boolean flags an element
        // optional, and only finish_reason is flagged.
        val pluginClassDesc = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Choice", this, 3)
        pluginClassDesc.addElement("index", false)
        pluginClassDesc.addElement("delta", false)
        pluginClassDesc.addElement("finish_reason", true)
        descriptor = pluginClassDesc
    }

    override fun serialize(encoder: Encoder, value: Choice) {
        val pluginClassOutput = encoder.beginStructure(descriptor)
        Choice.writeSelf(value, pluginClassOutput, descriptor)
        pluginClassOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Choice {
        // bit mask of the elements read, handed to the serialization constructor
        var seen = 0
        var index = 0
        var delta: Delta? = null
        var finishReason: String? = null
        val pluginClassInput = decoder.beginStructure(descriptor)
        // When the decoder promises declaration order, all three elements are read without
        // indices, and the mask ends at 7 (1|2|4).
        if (pluginClassInput.decodeSequentially()) {
            index = pluginClassInput.decodeIntElement(descriptor, 0)
            seen = seen or 1
            delta = pluginClassInput.decodeSerializableElement(descriptor, 1, DeltaSerializer2, delta)
            seen = seen or 2
            finishReason = pluginClassInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), finishReason)
            seen = seen or 4
        } else {
            var reading = true
            while (reading) {
                // Otherwise, -1 ends the loop and any index outside 0..2 raises
                // UnknownFieldException. A repeated key overwrites the earlier value.
                when(val pluginClassIndex = pluginClassInput.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        index = pluginClassInput.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        delta = pluginClassInput.decodeSerializableElement(descriptor, 1, DeltaSerializer2, delta)
                        seen = seen or 2
                    }
                    2 -> {
                        finishReason = pluginClassInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), finishReason)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(pluginClassIndex)
                }
            }
        }
        pluginClassInput.endStructure(descriptor)
        // Example: {"index":0,"delta":{}} leaves the mask at 3 and finishReason null, so the clear
        // bit 4 marks finish_reason as absent.
        return Choice(seen, index, delta, finishReason, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order and nullability mirror the descriptor: Int for index, DeltaSerializer2 for delta,
        // and nullable String for finish_reason.
        val serializers: Array<KSerializer<*>> = arrayOf(Int.serializer(), DeltaSerializer2, String.serializer().nullable)
        return serializers
    }
}
