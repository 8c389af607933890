/*
 * Converts the Assistant stream event to and from any kotlinx.serialization format through one
 * shared instance. The descriptor fixes two required elements, message at index 0 and media at
 * index 1. childSerializers and both read paths rely on that order. Writing passes the open
 * composite encoder to Assistant.writeSelf. Reading collects both fields plus a mask of which
 * arrived and hands them to Assistant's constructor.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2.Assistant
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Generated when the [Assistant] class is annotated with @Serializable.
 */
class AssistantEventSerializer private constructor() : GeneratedSerializer<Assistant> {
    companion object {
        @JvmField
        val instance = AssistantEventSerializer()
    }

    /**
     * The false flag marks each element as not optional, and the order of addElement calls sets
     * the indices that decodeElementIndex returns.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ASSISTANT", this, 2).apply {
        addElement("message", false)
        addElement("media", false)
    }

    override fun serialize(encoder: Encoder, value: Assistant) = writeAssistantEvent(encoder, value)

    override fun deserialize(decoder: Decoder): Assistant = readAssistantEvent(decoder)

    /**
     * Entries must follow the descriptor order; entry 1 of Assistant.lazySerializers() is the same
     * media serializer the read paths use.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(AssistantMessageSerializer.instance, Assistant.lazySerializers()[1].value)

    fun writeAssistantEvent(encoder: Encoder, assistant: Assistant) {
        val composite = encoder.beginStructure(descriptor)
        Assistant.writeSelf(assistant, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun readAssistantEvent(decoder: Decoder): Assistant {
        // Bit 1 means message was read and bit 2 means media was read, so both present gives 3 and
        // only message gives 1.
        var bitMask: Int = 0
        var message: AiMessage.Assistant? = null
        var media: Map<String, AiMessage>? = null
        run {
            val cStruct = decoder.beginStructure(descriptor)
            val localserializers = Assistant.lazySerializers()
            // In sequential mode the decoder supplies elements in descriptor order, so both are
            // read directly without asking for indices.
            if (cStruct.decodeSequentially()) {
                message = cStruct.decodeSerializableElement(descriptor, 0, AssistantMessageSerializer.instance, message)
                bitMask = bitMask or 1
                media = cStruct.decodeSerializableElement(
                    descriptor, 1,
                    localserializers[1].value as DeserializationStrategy<Map<String, AiMessage>>, media
                )
                bitMask = bitMask or 2
            } else {
                var cont: Boolean = true
                while (cont) {
                    // Keys may arrive in any order or be missing; a repeated index overwrites the
                    // field, and any index above 1 throws.
                    when (val index = cStruct.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> cont = false
                        0 -> {
                            message = cStruct.decodeSerializableElement(descriptor, 0, AssistantMessageSerializer.instance, message)
                            bitMask = bitMask or 1
                        }

                        1 -> {
                            media = cStruct.decodeSerializableElement(
                                descriptor, 1,
                                localserializers[1].value as DeserializationStrategy<Map<String, AiMessage>>, media
                            )
                            bitMask = bitMask or 2
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // The structure must be closed only after the last element is read.
            cStruct.endStructure(descriptor)
        }
        // A field that never arrived stays null with its bit clear.
        return Assistant(bitMask, message, media, null)
    }
}
