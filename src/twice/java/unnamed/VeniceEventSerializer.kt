/*
 * Converts the top-level VeniceEvent to and from its serialized form, using two optional elements:
 * choices and usage. Writing places VeniceEvent.writeSelf between beginStructure and endStructure.
 * Reading decodes choices with the serializer from entry 0 of VeniceEvent.cachedSerializers and
 * usage with VeniceUsageSerializer. It tracks which elements appeared in a two-bit mask and passes
 * that mask to the constructor. Each choice in turn carries delta and message values, which
 * VeniceDeltaSerializer reads.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent
import kotlin.DeprecationLevel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN,
)
public object VeniceEventSerializer : GeneratedSerializer<VeniceEvent> {
    override public val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceEvent", this, 2).apply {
            // choices is index 0 and bit 1, and usage is index 1 and bit 2. Either may be missing
            // from the input.
            addElement("choices", true)
            addElement("usage", true)
        }

    public fun write(encoder: Encoder, value: VeniceEvent) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        VeniceEvent.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun serialize(encoder: Encoder, value: VeniceEvent): Unit = write(encoder, value)

    @Suppress("UNCHECKED_CAST")
    public fun read(decoder: Decoder): VeniceEvent {
        val desc = descriptor
        // bit mask of the elements that were present in the input
        var seen = 0
        var choices: List<VeniceEvent.VeniceChoice>? = null
        var usage: VeniceEvent.VeniceUsage? = null
        val input = decoder.beginStructure(desc)
        // Only entry 0 is read, for choices. The unchecked cast, covered by the suppression, turns
        // it into a strategy for a nullable list of VeniceChoice.
        val lazySerializers = VeniceEvent.cachedSerializers
        if (input.decodeSequentially()) {
            choices = input.decodeNullableSerializableElement(
                desc, 0, lazySerializers[0].value as DeserializationStrategy<List<VeniceEvent.VeniceChoice>?>,
                choices
            )
            seen = seen or 1
            usage = input.decodeNullableSerializableElement(
                desc, 1, VeniceUsageSerializer,
                usage
            )
            seen = seen or 2
        } else while (true) {
            // -1 marks the end of the elements. Any index other than 0 or 1 raises
            // UnknownFieldException.
            val i = input.decodeElementIndex(desc)
            when (i) {
                -1 -> {
                    break
                }
                0 -> {
                    choices = input.decodeNullableSerializableElement(
                        desc, 0, lazySerializers[0].value as DeserializationStrategy<List<VeniceEvent.VeniceChoice>?>,
                        choices
                    )
                    seen = seen or 1
                }
                1 -> {
                    usage = input.decodeNullableSerializableElement(
                        desc, 1, VeniceUsageSerializer,
                        usage
                    )
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(desc)
        // Example: an event with usage but no choices gives seen = 2, with choices null.
        return VeniceEvent(seen, choices, usage, null)
    }

    override fun deserialize(decoder: Decoder): VeniceEvent = read(decoder)

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = VeniceEvent.cachedSerializers
        // The order matches the descriptor: first the choices list serializer from entry 0, then
        // usage, both made nullable.
        return arrayOf((lazySerializers[0].value as KSerializer<Any>).nullable, VeniceUsageSerializer.nullable)
    }
}
