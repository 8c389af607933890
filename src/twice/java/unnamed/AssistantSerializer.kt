/*
 * Encodes and decodes an assistant message as a structure of five elements: parts, origin, finish,
 * usage and createdAt. Encoding hands the whole value to AiMessage.Assistant.write. Decoding reads
 * the elements either in fixed order or by index, records in a bitmask which ones were seen, and
 * builds the message only after that check. The element order in the descriptor, the
 * childSerializers array and the indices in deserialize must stay aligned, since each index
 * selects both an element name and its serializer.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.provider.AiUsage
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalTime::class)
object AssistantSerializer : GeneratedSerializer<AiMessage.Assistant> {
    /**
     * All five elements are marked required, so finish and usage must appear too, even when their
     * value is null.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("assistant", this, 5).apply {
            addElement("parts", isOptional = false)
            addElement("origin", isOptional = false)
            addElement("finish", isOptional = false)
            addElement("usage", isOptional = false)
            addElement("createdAt", isOptional = false)
        }

    /**
     * Entry i serves element i of the descriptor; finish and usage are wrapped with nullable so
     * they accept explicit nulls.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        AiMessage.Assistant.serializers[0].value,
        AiOriginSerializer,
        AiFinishSerializer.nullable,
        AiUsageSerializer.nullable,
        InstantSerializer,
    )

    override fun serialize(encoder: Encoder, value: AiMessage.Assistant) {
        val output = encoder.beginStructure(descriptor)
        AiMessage.Assistant.write(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * Bit i of seen is set when element i is read, so reading all five gives 0x1f, binary 11111.
     */
    override fun deserialize(decoder: Decoder): AiMessage.Assistant {
        var seen = 0
        var parts: List<AiPart>? = null
        var origin: AiOrigin? = null
        var finish: AiFinish? = null
        var usage: AiUsage? = null
        var createdAt: Instant? = null
        val input = decoder.beginStructure(descriptor)
        // A decoder that reports sequential decoding supplies every element in index order, so all
        // bits are set at once.
        if (input.decodeSequentially()) {
            parts = input.decodeSerializableElement(descriptor, 0, AiMessage.Assistant.serializers[0].value, parts)
            origin = input.decodeSerializableElement(descriptor, 1, AiOriginSerializer, origin)
            finish = input.decodeNullableSerializableElement(descriptor, 2, AiFinishSerializer, finish)
            usage = input.decodeNullableSerializableElement(descriptor, 3, AiUsageSerializer, usage)
            createdAt = input.decodeSerializableElement(descriptor, 4, InstantSerializer, createdAt)
            seen = 0x1f
        } else {
            // Otherwise elements arrive by index in any order until DECODE_DONE. The current value
            // is passed as the previous value, and any index outside 0 to 4 throws
            // UnknownFieldException.
            while (true) when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    parts = input.decodeSerializableElement(descriptor, 0, AiMessage.Assistant.serializers[0].value, parts)
                    seen = seen or 1
                }
                1 -> {
                    origin = input.decodeSerializableElement(descriptor, 1, AiOriginSerializer, origin)
                    seen = seen or 2
                }
                2 -> {
                    finish = input.decodeNullableSerializableElement(descriptor, 2, AiFinishSerializer, finish)
                    seen = seen or 4
                }
                3 -> {
                    usage = input.decodeNullableSerializableElement(descriptor, 3, AiUsageSerializer, usage)
                    seen = seen or 8
                }
                4 -> {
                    createdAt = input.decodeSerializableElement(descriptor, 4, InstantSerializer, createdAt)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Every element is required, the nullable ones included.
        if (seen != 0x1f) throwMissingFieldException(seen, 0x1f, descriptor)
        // This is reached only with all bits set, so parts, origin and createdAt were each
        // assigned by a decode call; finish and usage may still be null.
        return AiMessage.Assistant(
            parts = parts!!,
            origin = origin!!,
            finish = finish,
            usage = usage,
            createdAt = createdAt!!,
        )
    }
}
