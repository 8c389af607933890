/*
 * Converts OllamaChatRequest to and from kotlinx.serialization's structured format with five
 * elements: model, messages, stream, think and tools. Writing delegates the whole value to
 * OllamaChatRequest.write inside one opened structure. Reading collects each element into a local
 * and builds the object once the structure ends. The list serializers for messages and tools come
 * from OllamaChatRequest.childSerializers(), so deserialize and childSerializers must use the same
 * slot indexes as the descriptor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaChatRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonPrimitiveSerializer

object OllamaChatRequestSerializer : GeneratedSerializer<OllamaChatRequest> {

    /**
     * Element order fixes the indexes used below, from model at 0 to tools at 4; false marks
     * model, messages and stream as required, and true makes think and tools optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.ollama.http.OllamaChatRequest", this, 5).apply {
        addElement("model", false)
        addElement("messages", false)
        addElement("stream", false)
        addElement("think", true)
        addElement("tools", true)
    }

    override fun serialize(encoder: Encoder, value: OllamaChatRequest) {
        val output = encoder.beginStructure(descriptor)
        OllamaChatRequest.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): OllamaChatRequest {
        // Bit mask of elements read: 1 model, 2 messages, 4 stream, 8 think, 16 tools; a body with
        // only model and messages ends at 3.
        var seen1 = 0
        var model: String? = null
        var messages: List<Any?>? = null
        // Placeholders until read: stream stays false and the rest stay null when their keys never
        // appear, and only the mask records that.
        var stream = false
        var think: JsonPrimitive? = null
        var tools: List<Any?>? = null
        var alive = true
        val inp = decoder.beginStructure(descriptor)
        val slots = OllamaChatRequest.childSerializers()
        // In sequential mode the decoder supplies every element in descriptor order, so each index
        // is read exactly once with no loop.
        if (inp.decodeSequentially()) {
            model = inp.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 1
            messages = inp.decodeSerializableElement(descriptor, 1, slots[1].value as DeserializationStrategy<List<Any?>>, messages)
            seen1 = seen1 or 2
            stream = inp.decodeBooleanElement(descriptor, 2)
            seen1 = seen1 or 4
            // An explicit null for think still sets bit 8, because the element was present.
            think = inp.decodeNullableSerializableElement(descriptor, 3, JsonPrimitiveSerializer, think)
            seen1 = seen1 or 8
            tools = inp.decodeNullableSerializableElement(descriptor, 4, slots[4].value as DeserializationStrategy<List<Any?>?>, tools)
            seen1 = seen1 or 16
        } else {
            // Otherwise keys may arrive in any order or be absent; decodeElementIndex names the
            // next index until it returns -1 at the end of the object.
            while (alive) {
                when (val i = inp.decodeElementIndex(descriptor)) {
                    -1 -> {
                        alive = false
                        continue
                    }

                    0 -> {
                        // A repeated key overwrites the earlier value, and the bit simply stays
                        // set.
                        model = inp.decodeStringElement(descriptor, i)
                        seen1 = seen1 or 1
                        continue
                    }

                    1 -> {
                        messages = inp.decodeSerializableElement(descriptor, i, slots[i].value as DeserializationStrategy<List<Any?>>, messages)
                        seen1 = seen1 or 2
                        continue
                    }

                    2 -> {
                        stream = inp.decodeBooleanElement(descriptor, i)
                        seen1 = seen1 or 4
                        continue
                    }

                    3 -> {
                        think = inp.decodeNullableSerializableElement(descriptor, i, JsonPrimitiveSerializer, think)
                        seen1 = seen1 or 8
                        continue
                    }

                    4 -> {
                        tools = inp.decodeNullableSerializableElement(descriptor, i, slots[i].value as DeserializationStrategy<List<Any?>?>, tools)
                        seen1 = seen1 or 16
                        continue
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        inp.endStructure(descriptor)
        // The constructor receives the seen mask along with the values, so it gets both which
        // elements were read and what they held.
        return OllamaChatRequest(seen = seen1, model = model, messages = messages, stream = stream, think = think, tools = tools)
    }

    override fun childSerializers(): kotlin.Array<KSerializer<out Any?>> {
        val slots = OllamaChatRequest.childSerializers()
        // Same order as the descriptor; think and tools are wrapped in nullable, and slot 4 is
        // cast to KSerializer<Any> so that nullable can be applied.
        return arrayOf(StringSerializer, slots[1].value, BooleanSerializer, JsonPrimitiveSerializer.nullable, (slots[4].value as KSerializer<Any>).nullable)
    }
}
