/*
 * Converts a VeniceReasoning to and from a structure with one required Boolean element, "enabled".
 * Writing delegates to the class's write$Self between beginStructure and endStructure. Reading
 * gets the flag either directly, when the format delivers elements in order, or through an index
 * loop. It returns the flag with a one-bit mask through the class's mask-taking constructor.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest.VeniceReasoning
import kotlinx.serialization.UnknownFieldException

@kotlin.Deprecated(
        message = "This synthesized declaration should not be used directly",
        level = kotlin.DeprecationLevel.HIDDEN)
public
object VeniceReasoningSerializer : kotlinx.serialization.internal.GeneratedSerializer<VeniceReasoning>
        {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = run {
            val serialDesc = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceRequest.VeniceReasoning",
            this, 1)
            serialDesc.addElement("enabled", false)
            serialDesc
        }

    fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder, value: VeniceReasoning):
            Unit {
        val compositeEncoder = encoder.beginStructure(descriptor)
        VeniceReasoning.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: VeniceReasoning):
            Unit = encodeValue(encoder, value)

    fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder): VeniceReasoning {
        var index = 0
        // False is a placeholder. An input without "enabled" leaves bitMask0 at 0, so the
        // constructor can tell an absent flag from one read as false.
        var tmpnenabled = false
        // one bit per element that was read
        var bitMask0 = 0
        val inputComposite = decoder.beginStructure(descriptor)
        // With a single element, the in-order path can set the mask to 1 directly instead of
        // OR-ing it.
        if (inputComposite.decodeSequentially()) {
            tmpnenabled = inputComposite.decodeBooleanElement(descriptor, 0)
            bitMask0 = 1
        } else {
            var loop = true
            while (loop) {
                // Indexes come from this descriptor, so anything other than 0 or the end marker -1
                // lies outside it and raises UnknownFieldException.
                index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        tmpnenabled = inputComposite.decodeBooleanElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputComposite.endStructure(descriptor)
        return VeniceReasoning(bitMask0, tmpnenabled, null)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): VeniceReasoning =
            decodeValue(decoder)

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf<kotlinx.serialization.KSerializer<*>>(kotlinx.serialization.internal.BooleanSerializer)
    }
}
