/*
 * Reads and writes ChatCompletionsTool as a structure holding a type string at index 0 and a
 * function object at index 1. Writing goes through ChatCompletionsTool.writeSelf inside a
 * beginStructure/endStructure pair. Reading fills both values and nests into
 * ChatCompletionsToolFunctionSerializer for the function element. It records each read in a
 * bitmask, which it hands to the constructor along with the values. toChatCompletionsTools builds
 * instances of this type with type set to "function".
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package unnamed

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import kotlinx.serialization.builtins.serializer

/** Тип: com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool */
object ChatCompletionsToolSerializer : kotlinx.serialization.internal.GeneratedSerializer<ChatCompletionsTool> {

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool", ChatCompletionsToolSerializer, 2).apply {
            addElement("type", false)
            addElement("function", false)
        }

    fun writeTool(encoder: kotlinx.serialization.encoding.Encoder, value: ChatCompletionsTool) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        ChatCompletionsTool.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun readTool(decoder: kotlinx.serialization.encoding.Decoder): ChatCompletionsTool {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // битовая маска прочитанных полей
        var seen = 0
        var f0: String? = null
        var f1: ChatCompletionsTool.Function? = null
        if (input.decodeSequentially()) {
            f0 = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            // The function element is decoded by ChatCompletionsToolFunctionSerializer, so its
            // nested name, description and parameters follow that object's index rules.
            f1 = input.decodeSerializableElement(descriptor, 1, ChatCompletionsToolFunctionSerializer, f1)
            seen = seen or 2
        } else loop@ while (true) {
            // In indexed mode an element that never appears keeps its value null and its bit
            // clear. For example, input holding only type yields seen = 1 and f1 = null.
            when (val index = input.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { f0 = input.decodeStringElement(descriptor, 0); seen = seen or 1 }
                1 -> { f1 = input.decodeSerializableElement(descriptor, 1, ChatCompletionsToolFunctionSerializer, f1); seen = seen or 2 }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return ChatCompletionsTool(seen, f0, f1, null)
    }

    /**
     * Lists the serializers in descriptor index order: the string for type, then the function
     * serializer.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(String.serializer(), ChatCompletionsToolFunctionSerializer)

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ChatCompletionsTool) = writeTool(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ChatCompletionsTool = readTool(decoder)
}
