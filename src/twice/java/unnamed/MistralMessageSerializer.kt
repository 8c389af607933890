/*
 * Converts a chat message to and from a five-element structure of role, content, tool calls, tool
 * call id and name. Writing wraps the message type's own writeSelf in a begin/end structure pair,
 * while reading collects each element into locals and records which ones appeared in a bit mask.
 * The mask and the values then go to the message constructor together, so absent optional fields
 * can be told apart from fields read as null. The tool-calls serializer comes from the message
 * type's lazily built list, which both deserialize and childSerializers read at index 2.
 */
package unnamed

import com.alravia.common_ai.provider.impl.mistral.http.MistralRequest
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * Serializer for [MistralRequest.MistralMessage]: a required `role` and `content`,
 * plus optional `tool_calls`, `tool_call_id` and `name`.
 */
@OptIn(InternalSerializationApi::class)
object MistralMessageSerializer : GeneratedSerializer<MistralRequest.MistralMessage> {

    /**
     * The order of addElement calls fixes indices 0 to 4 used by deserialize and by the mask bits;
     * the boolean marks an element optional, so only role and content are required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.common_ai.provider.impl.mistral.http.MistralRequest.MistralMessage",
        this,
        5
    ).apply {
        addElement("role", false)
        addElement("content", false)
        addElement("tool_calls", true)
        addElement("tool_call_id", true)
        addElement("name", true)
    }

    /**
     * beginStructure must come before writeSelf and endStructure after it, so that all fields land
     * inside one balanced structure.
     */
    override fun serialize(encoder: Encoder, value: MistralRequest.MistralMessage) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        MistralRequest.MistralMessage.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): MistralRequest.MistralMessage {
        val descriptor = descriptor
        var readingElements = true
        // One bit per element index that has been read.
        var seenMask = 0
        var role: String? = null
        var content: JsonElement? = null
        var toolCalls: List<*>? = null
        var toolCallId: String? = null
        var name: String? = null
        val composite = decoder.beginStructure(descriptor)
        // Only index 2, the tool-calls serializer, is read from this array here.
        val lazies = MistralRequest.MistralMessage.lazyChildSerializers()
        // In sequential mode the decoder supplies every element in index order, so all five are
        // read without asking for indices and the mask always ends as 0x1F.
        @Suppress("UNCHECKED_CAST")
        if (composite.decodeSequentially()) {
            role = composite.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
            content = composite.decodeNullableSerializableElement(descriptor, 1, JsonElement.serializer(), content)
            seenMask = seenMask or 2
            toolCalls = composite.decodeNullableSerializableElement(
                descriptor, 2, lazies[2].value as DeserializationStrategy<List<*>>, toolCalls
            )
            seenMask = seenMask or 4
            toolCallId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), toolCallId)
            seenMask = seenMask or 8
            name = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), name)
            seenMask = seenMask or 0x10
        } else {
            // Otherwise elements come in any order and may repeat or be absent; a repeated index
            // overwrites the earlier value while its bit stays set.
            while (readingElements) {
                // Any index outside 0 to 4 other than DECODE_DONE throws UnknownFieldException,
                // ending the read.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> readingElements = false
                    0 -> {
                        role = composite.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        content = composite.decodeNullableSerializableElement(
                            descriptor, 1, JsonElement.serializer(), content
                        )
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        toolCalls = composite.decodeNullableSerializableElement(
                            descriptor, 2, lazies[2].value as DeserializationStrategy<List<*>>, toolCalls
                        )
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        toolCallId = composite.decodeNullableSerializableElement(
                            descriptor, 3, String.serializer(), toolCallId
                        )
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        name = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), name)
                        seenMask = seenMask or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // No required-field check happens in this method; the mask goes to the constructor with
        // the values, e.g. 0x13 when only role, content and name were read.
        return MistralRequest.MistralMessage(seenMask, role, content, toolCalls, toolCallId, name, null)
    }

    /**
     * Returns one serializer per element in descriptor order; every element except role is wrapped
     * nullable, and the tool-calls entry is cast from the lazy list's index 2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = MistralRequest.MistralMessage.lazyChildSerializers()
        return arrayOf(
            String.serializer(),
            JsonElement.serializer().nullable,
            (lazies[2].value as KSerializer<Any>).nullable,
            String.serializer().nullable,
            String.serializer().nullable,
        )
    }
}
