/*
 * Maps a ConversationFileHeader to and from a five-element structure: an int version, a string id,
 * an instant createdAt, a nullable title and an optional nullable migratedFrom. Writing goes
 * through the header's own write method; reading gathers the elements into locals, tracks which
 * arrived in a bitmask, and hands both to the header's constructor.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.ConversationFileHeader
import com.alravia.common_ai.conversation.impl.persistent.MigratedFlatFile

import kotlin.time.Instant

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object ConversationFileHeaderSerializer : GeneratedSerializer<ConversationFileHeader> {
    override val descriptor: SerialDescriptor = run {
        // The order of addElement calls fixes the indexes 0 to 4 that deserialize and
        // childSerializers rely on; only migratedFrom is optional, while title must appear even
        // though it may be null.
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.conversation.impl.persistent.ConversationFileHeader", this, 5).apply {
            addElement("version", isOptional = false)
            addElement("id", isOptional = false)
            addElement("createdAt", isOptional = false)
            addElement("title", isOptional = false)
            addElement("migratedFrom", isOptional = true)
        }
    }

    override fun serialize(encoder: Encoder, value: ConversationFileHeader) {
        val composite = encoder.beginStructure(descriptor)
        ConversationFileHeader.`write$Self$common_ai_jvm`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ConversationFileHeader {
        // Each element sets its own bit: version 1, id 2, createdAt 4, title 8, migratedFrom 16; a
        // header without migratedFrom ends at 15, and a full one at 31.
        var bitMask0 = 0
        var local0: Int = 0
        var local1: String? = null
        var local2: Instant? = null
        var local3: String? = null
        var local4: MigratedFlatFile? = null
        val composite = decoder.beginStructure(descriptor)
        // Sequential mode reads all five elements in index order, so the mask always ends at 31 on
        // this path.
        if (composite.decodeSequentially()) {
            local0 = composite.decodeIntElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            local1 = composite.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            // The current local, still null here, is passed in as the previous value for the
            // instant serializer.
            local2 = composite.decodeSerializableElement(descriptor, 2, InstantSerializer, local2)
            bitMask0 = bitMask0 or 4
            local3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
            bitMask0 = bitMask0 or 8
            local4 = composite.decodeNullableSerializableElement(descriptor, 4, MigratedFlatFileSerializer, local4)
            bitMask0 = bitMask0 or 16
        } else {
            // Unordered mode reads elements until DECODE_DONE; a repeated index overwrites its
            // local and sets the same bit again, and any index above 4 throws
            // UnknownFieldException.
            while(true) {
                when(val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        local0 = composite.decodeIntElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = composite.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = composite.decodeSerializableElement(descriptor, 2, InstantSerializer, local2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        // Title and migratedFrom use the nullable decode, so an explicit null is
                        // kept as the value and still sets that element's bit.
                        local3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        local4 = composite.decodeNullableSerializableElement(descriptor, 4, MigratedFlatFileSerializer, local4)
                        bitMask0 = bitMask0 or 16
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return ConversationFileHeader(
            bitMask0, local0, local1, local2, local3, local4, null
        )
    }

    /**
     * The order matches the element indexes, and title and migratedFrom are wrapped as nullable to
     * match their nullable decoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer, 
        StringSerializer, 
        InstantSerializer, 
        StringSerializer.nullable, 
        MigratedFlatFileSerializer.nullable
    )
}
