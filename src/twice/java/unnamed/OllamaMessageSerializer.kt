/*
 * Converts the message nested in an Ollama event to and from kotlinx.serialization's format with
 * four optional elements: content, thinking, tool_calls and images. Writing delegates to
 * OllamaEvent.OllamaMessage.write inside one structure. Reading gathers the elements into locals
 * and builds the message once the structure ends. The list serializers for tool_calls and images
 * come from OllamaMessage.childSerializers(), slots 2 and 3, and decode and childSerializers must
 * keep to those indexes.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object OllamaMessageSerializer : GeneratedSerializer<OllamaEvent.OllamaMessage> {

    /**
     * Every element is optional; the JSON key tool_calls becomes the toolCalls argument of the
     * constructor.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent.OllamaMessage", this, 4).apply {
        addElement("content", true)
        addElement("thinking", true)
        addElement("tool_calls", true)
        addElement("images", true)
    }

    override fun serialize(encoder: Encoder, value: OllamaEvent.OllamaMessage) {
        val output = encoder.beginStructure(descriptor)
        OllamaEvent.OllamaMessage.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OllamaEvent.OllamaMessage {
        // Bit mask of elements read: 1 content, 2 thinking, 4 tool_calls, 8 images; a message with
        // content and tool_calls only gives 5.
        var seen1 = 0
        var content: String? = null
        var thinking: String? = null
        var toolCalls: List<Any?>? = null
        var images: List<Any?>? = null
        var alive = true
        val inp = decoder.beginStructure(descriptor)
        val slots = OllamaEvent.OllamaMessage.childSerializers()
        if (inp.decodeSequentially()) {
            // Each element may be an explicit null, and its bit is still set, so a null value and
            // a missing key end up with different masks.
            content = inp.decodeNullableSerializableElement(descriptor, 0, StringSerializer, content)
            seen1 = seen1 or 1
            thinking = inp.decodeNullableSerializableElement(descriptor, 1, StringSerializer, thinking)
            seen1 = seen1 or 2
            toolCalls = inp.decodeNullableSerializableElement(descriptor, 2, slots[2].value as DeserializationStrategy<List<Any?>?>, toolCalls)
            seen1 = seen1 or 4
            images = inp.decodeNullableSerializableElement(descriptor, 3, slots[3].value as DeserializationStrategy<List<Any?>?>, images)
            seen1 = seen1 or 8
        } else {
            // Keys may come in any order or be absent; -1 ends the loop, and any index outside 0
            // to 3 throws UnknownFieldException.
            while (alive) {
                when (val i = inp.decodeElementIndex(descriptor)) {
                    -1 -> {
                        alive = false
                        continue
                    }

                    0 -> {
                        content = inp.decodeNullableSerializableElement(descriptor, i, StringSerializer, content)
                        seen1 = seen1 or 1
                        continue
                    }

                    1 -> {
                        thinking = inp.decodeNullableSerializableElement(descriptor, i, StringSerializer, thinking)
                        seen1 = seen1 or 2
                        continue
                    }

                    2 -> {
                        // slots[i] is slot 2 here, which holds the tool call list serializer.
                        toolCalls = inp.decodeNullableSerializableElement(descriptor, i, slots[i].value as DeserializationStrategy<List<Any?>?>, toolCalls)
                        seen1 = seen1 or 4
                        continue
                    }

                    3 -> {
                        images = inp.decodeNullableSerializableElement(descriptor, i, slots[i].value as DeserializationStrategy<List<Any?>?>, images)
                        seen1 = seen1 or 8
                        continue
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        inp.endStructure(descriptor)
        // The mask travels with the values into the constructor, which then receives which of the
        // four elements were present.
        return OllamaEvent.OllamaMessage(seen = seen1, content = content, thinking = thinking, toolCalls = toolCalls, images = images)
    }

    override fun childSerializers(): kotlin.Array<KSerializer<out Any?>> {
        val slots = OllamaEvent.OllamaMessage.childSerializers()
        // The slot serializers are cast to KSerializer<Any> so that nullable can wrap them,
        // matching the nullable decoding above.
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable, (slots[2].value as KSerializer<Any>).nullable, (slots[3].value as KSerializer<Any>).nullable)
    }
}
