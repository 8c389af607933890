/*
 * Converts an AI user message to and from kotlinx.serialization form, as a structure named "user"
 * with two required elements, parts and createdAt. Writing hands element output to User.write
 * between the start and end of the structure. Reading collects both elements, records which ones
 * arrived in a bit mask, and passes the mask and the values to the User constructor.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage.User
import kotlin.time.Instant
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AiMessageUserSerializer : GeneratedSerializer<User> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "user",
        generatedSerializer = this,
        elementsCount = 2
    ).also { desc ->
        desc.addElement("parts", false)
        desc.addElement("createdAt", false)
    }

    override fun serialize(encoder: Encoder, value: User) = write(encoder, value)

    override fun deserialize(decoder: Decoder): User = read(decoder)

    fun write(encoder: Encoder, value: User) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        User.write(value, output, desc)
        output.endStructure(desc)
    }

    fun read(decoder: Decoder): User {
        val desc = descriptor
        // bit 0: parts read, bit 1: createdAt read
        var seen = 0
        var parts: List<ContentPart?>? = null
        var createdAt: Instant? = null

        val input = decoder.beginStructure(desc)
        val partsSerializer = User.serializers[0]
        // Formats that decode sequentially give the elements in declared order with no index
        // lookups. Otherwise indexes may arrive in any order, until -1 ends the structure.
        if (input.decodeSequentially()) {
            parts = input.decodeSerializableElement(desc, 0, partsSerializer.value as DeserializationStrategy<List<ContentPart?>>, parts)
            seen = seen or 1
            createdAt = input.decodeSerializableElement(desc, 1, InstantSerializer, createdAt)
            seen = seen or 2
        } else
            while (true) {
                when (val idx = input.decodeElementIndex(desc)) {
                    -1 -> break
                    0 -> { parts = input.decodeSerializableElement(desc, 0, partsSerializer.value as DeserializationStrategy<List<ContentPart?>>, parts); seen = seen or 1 }
                    // Example: input with createdAt before parts sets seen to 2, then to 3.
                    1 -> { createdAt = input.decodeSerializableElement(desc, 1, InstantSerializer, createdAt); seen = seen or 2 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        input.endStructure(desc)

        return User(seen, parts, createdAt, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val partsSerializer = User.serializers[0]
        // The order must match the descriptor's element indexes: parts at 0 and createdAt at 1.
        return arrayOf(partsSerializer.value, InstantSerializer)
    }
}
