/*
 * Converts a VeniceChoice to and from its serialized form, using three optional elements: delta,
 * message and finish_reason. Writing opens a structure, hands the fields to VeniceChoice.writeSelf
 * and then closes the structure. Reading walks the elements, decodes delta and message through
 * VeniceDeltaSerializer and finish_reason as a string, and records in a bit mask which ones
 * appeared. That mask goes to the constructor. The descriptor's element order fixes three things
 * that must change together: the index each decode call uses, the mask bit each element sets, and
 * each serializer's position in childSerializers.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceChoice
import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceDelta
import kotlin.DeprecationLevel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN,
)
public object VeniceChoiceSerializer : GeneratedSerializer<VeniceChoice> {
    override public val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceChoice",
            this,
            3).apply {
            // Index 0, mask bit 1. The true flag marks each element as optional, so the input may
            // leave out any of the three.
            addElement("delta", true)
            addElement("message", true)
            addElement("finish_reason", true)
        }

    public fun write(encoder: Encoder, value: VeniceChoice) {
        // Every element write done by writeSelf has to fall between beginStructure and
        // endStructure on the same descriptor.
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        VeniceChoice.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun serialize(encoder: Encoder, value: VeniceChoice): Unit = write(encoder, value)

    public fun read(decoder: Decoder): VeniceChoice {
        val desc = descriptor
        // bit mask of the elements that were present in the input
        var seen = 0
        var delta: VeniceDelta? = null
        var message: VeniceDelta? = null
        var finishReason: String? = null
        val input = decoder.beginStructure(desc)
        // Formats that read every element in declared order take this branch and decode all three
        // without asking for indexes. All other formats use the loop below.
        if (input.decodeSequentially()) {
            delta = input.decodeNullableSerializableElement(desc, 0,
                VeniceDeltaSerializer,
                delta)
            seen = seen or 1
            message = input.decodeNullableSerializableElement(desc, 1,
                VeniceDeltaSerializer,
                message)
            seen = seen or 2
            finishReason = input.decodeNullableSerializableElement(desc, 2, StringSerializer, finishReason)
            seen = seen or 4
        } else while (true) {
            // -1 means no elements remain. Any index above 2 is not in the descriptor and fails
            // with UnknownFieldException. A repeated key is decoded again with the earlier value
            // passed in, and its bit stays set.
            val i = input.decodeElementIndex(desc)
            when (i) {
                -1 -> {
                    break
                }
                0 -> {
                    delta = input.decodeNullableSerializableElement(desc, 0,
                        VeniceDeltaSerializer,
                        delta)
                    seen = seen or 1
                }
                1 -> {
                    message = input.decodeNullableSerializableElement(desc, 1,
                        VeniceDeltaSerializer,
                        message)
                    seen = seen or 2
                }
                2 -> {
                    finishReason = input.decodeNullableSerializableElement(desc, 2, StringSerializer, finishReason)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(desc)
        // Example: input holding only finish_reason gives seen = 4, with delta and message left
        // null.
        return VeniceChoice(seen, delta, message, finishReason, null)
    }

    override fun deserialize(decoder: Decoder): VeniceChoice = read(decoder)

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(VeniceDeltaSerializer.nullable,
            VeniceDeltaSerializer.nullable,
            StringSerializer.nullable)
    }
}
