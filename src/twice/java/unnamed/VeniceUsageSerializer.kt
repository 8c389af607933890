/*
 * Converts VeniceUsage token counts to and from their serialized form: prompt_tokens,
 * completion_tokens and prompt_tokens_details. Unlike the other serializers in this package, it
 * decodes its elements without a nullable wrapper. The two counts are read as Long and the details
 * through PromptTokensDetailsSerializer3. Reading fills locals that start at 0 or null, sets a bit
 * for each element found, and hands both the values and the mask to the constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage
import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage.PromptTokensDetails
import kotlin.DeprecationLevel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN,
)
public object VeniceUsageSerializer : GeneratedSerializer<VeniceUsage> {
    override public val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceUsage",
            this,
            3).apply {
            // Indexes 0, 1 and 2 map to bits 1, 2 and 4. Each element is optional, so a missing
            // one leaves its local at 0 or null and its bit clear.
            addElement("prompt_tokens", true)
            addElement("completion_tokens", true)
            addElement("prompt_tokens_details", true)
        }

    public fun write(encoder: Encoder, value: VeniceUsage) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        VeniceUsage.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun serialize(encoder: Encoder, value: VeniceUsage): Unit = write(encoder, value)

    public fun read(decoder: Decoder): VeniceUsage {
        val desc = descriptor
        // bit mask of the elements that were present in the input
        var seen = 0
        var promptTokens: Long = 0
        var completionTokens: Long = 0
        var promptTokensDetails: PromptTokensDetails? = null
        val input = decoder.beginStructure(desc)
        if (input.decodeSequentially()) {
            // Sequential formats read all three elements in declared order, so every bit gets set.
            promptTokens = input.decodeLongElement(desc, 0)
            seen = seen or 1
            completionTokens = input.decodeLongElement(desc, 1)
            seen = seen or 2
            // The current promptTokensDetails, still null at this point, is passed to the details
            // serializer as the previous value.
            promptTokensDetails = input.decodeSerializableElement(desc, 2, PromptTokensDetailsSerializer3, promptTokensDetails)
            seen = seen or 4
        } else while (true) {
            // -1 ends decoding, and any index above 2 raises UnknownFieldException.
            val i = input.decodeElementIndex(desc)
            when (i) {
                -1 -> {
                    break
                }
                0 -> {
                    promptTokens = input.decodeLongElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    completionTokens = input.decodeLongElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    promptTokensDetails = input.decodeSerializableElement(desc, 2, PromptTokensDetailsSerializer3, promptTokensDetails)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(desc)
        // Example: input holding only prompt_tokens = 12 gives seen = 1, promptTokens 12,
        // completionTokens 0 and promptTokensDetails null.
        return VeniceUsage(seen, promptTokens, completionTokens, promptTokensDetails, null)
    }

    override fun deserialize(decoder: Decoder): VeniceUsage = read(decoder)

    /**
     * The serializers are listed in index order without .nullable, matching the non-nullable
     * decode calls in read.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(LongSerializer,
        LongSerializer,
        PromptTokensDetailsSerializer3)
}
