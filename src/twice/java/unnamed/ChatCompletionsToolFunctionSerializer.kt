/*
 * Reads and writes ChatCompletionsTool.Function as a structure of three elements: name,
 * description and parameters, the last being a JsonObject. The descriptor fixes these names to
 * indices 0, 1 and 2, and readFunction and childSerializers rely on that same order. Writing is
 * handed to ChatCompletionsTool.Function.writeSelf between beginStructure and endStructure.
 * Reading collects the three values and a bitmask of the elements it saw, then passes both to the
 * type's constructor. ChatCompletionsToolSerializer uses this object for its function element.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import kotlinx.serialization.builtins.serializer

/** Тип: com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool.Function */
object ChatCompletionsToolFunctionSerializer : kotlinx.serialization.internal.GeneratedSerializer<ChatCompletionsTool.Function> {

    /**
     * The element count 3 must equal the number of addElement calls, and false marks each element
     * as not optional.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool.Function", ChatCompletionsToolFunctionSerializer, 3).apply {
            addElement("name", false)
            addElement("description", false)
            addElement("parameters", false)
        }

    fun writeFunction(encoder: kotlinx.serialization.encoding.Encoder, value: ChatCompletionsTool.Function) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        ChatCompletionsTool.Function.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readFunction(decoder: kotlinx.serialization.encoding.Decoder): ChatCompletionsTool.Function {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // битовая маска прочитанных полей
        var seen = 0
        var f0: String? = null
        var f1: String? = null
        var f2: kotlinx.serialization.json.JsonObject? = null
        // In sequential mode the decoder supplies every element in index order, so all three are
        // read without asking for an index.
        if (input.decodeSequentially()) {
            f0 = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            f1 = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
            f2 = input.decodeSerializableElement(descriptor, 2, kotlinx.serialization.json.JsonObject.serializer(), f2)
            seen = seen or 4
        } else loop@ while (true) {
            // Otherwise indices arrive in input order until DECODE_DONE. A repeated index
            // overwrites the earlier value, and for parameters the previous JsonObject is passed
            // as the old value.
            when (val index = input.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { f0 = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                1 -> { f1 = input.decodeStringElement(descriptor, 1); seen = seen or 2 }
                2 -> { f2 = input.decodeSerializableElement(descriptor, 2, kotlinx.serialization.json.JsonObject.serializer(), f2); seen = seen or 4 }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Each read sets its own bit, so input holding only name and parameters gives seen = 1 or
        // 4 = 5, while the unread description stays null.
        return ChatCompletionsTool.Function(seen, f0, f1, f2, null)
    }

    /**
     * The order must match the descriptor's indices: two strings, then the JsonObject serializer.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), kotlinx.serialization.json.JsonObject.serializer())

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ChatCompletionsTool.Function) = writeFunction(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ChatCompletionsTool.Function = readFunction(decoder)
}
