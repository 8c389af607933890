/*
 * Turns a BiRunColumnOutline into two required strings, label and type, and back, using
 * kotlinx.serialization internals. serialize wraps BiRunColumnOutline.encodeFields in
 * beginStructure and endStructure. deserialize reads the elements either sequentially or by index,
 * tracks them in a two-bit mask, and throws when either one is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.dashboard.outline.BiRunColumnOutline
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BiRunColumnOutlineSerializer : GeneratedSerializer<BiRunColumnOutline> {
    /**
     * Elements 0 and 1 must line up with the decode indices and with childSerializers, and neither
     * is optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiRunColumnOutline", this, 2).apply {
            addElement("label", false)
            addElement("type", false)
            pushClassAnnotation(AiToolModelMarkerA())
        }

    fun write(encoder: Encoder, outline: BiRunColumnOutline) {
        val output = encoder.beginStructure(descriptor)
        BiRunColumnOutline.encodeFields(outline, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * label sets bit 1 and type sets bit 2. For example, input holding only type leaves seen1 at
     * 2, so decoding fails.
     */
    override fun deserialize(decoder: Decoder): BiRunColumnOutline {
        var seen1 = 0
        var label: String? = null
        var type: String? = null

        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            label = input.decodeStringElement(descriptor, 0)
            type = input.decodeStringElement(descriptor, 1)
            seen1 = 3
        } else {
            var running = true
            while (running) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> label = input.decodeStringElement(descriptor, 0).also { seen1 = seen1 or 1 }
                    1 -> type = input.decodeStringElement(descriptor, 1).also { seen1 = seen1 or 2 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Both elements are required
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        // The mask check already guarantees both strings were read, so checkNotNull here only
        // narrows the nullable types.
        return BiRunColumnOutline(checkNotNull(label), checkNotNull(type))
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer)

    override fun serialize(encoder: Encoder, value: BiRunColumnOutline) = write(encoder, value)
}
