/*
 * Serializes HostBoundCopy.Content with kotlinx.serialization as a structure of two required
 * strings, host at index 0 and value at index 1. Encoding opens a structure and lets
 * Content.writeSelf write the fields. Decoding reads the fields either in stored order or by
 * index, records which ones arrived in a bit mask, and passes the mask with both values to the
 * Content constructor.
 */
package unnamed

import com.alravia.dbschema.project.store.HostBoundCopy.Content
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object HostBoundCopyContentSerializer : GeneratedSerializer<Content> {
    override val descriptor: SerialDescriptor

    /**
     * The order of addElement calls fixes the indices 0 and 1 that deserialize relies on.
     */
    init {
        val descriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.project.store.HostBoundCopy.Content",
            this, 2)
        descriptor.addElement("host", isOptional = false)
        descriptor.addElement("value", isOptional = false)
        this.descriptor = descriptor
    }

    override fun serialize(encoder: Encoder, value: Content) {
        val outerDescriptor = descriptor
        val composite = encoder.beginStructure(outerDescriptor)
        Content.writeSelf(value, composite, outerDescriptor)
        composite.endStructure(outerDescriptor)
    }

    override fun deserialize(decoder: Decoder): Content {
        val outerDescriptor = this.descriptor
        var continueDecoding = true
        // Bit 1 marks host and bit 2 marks value, so complete input gives 3. The mask goes to the
        // Content constructor to show which fields were present.
        var seenMask = 0
        var host: String? = null
        var value: String? = null
        val composite = decoder.beginStructure(outerDescriptor)
        // Formats that decode sequentially deliver both fields in descriptor order, so no index
        // lookup is needed.
        if (composite.decodeSequentially()) {
            host = composite.decodeStringElement(outerDescriptor, 0)
            seenMask = seenMask or 1
            value = composite.decodeStringElement(outerDescriptor, 1)
            seenMask = seenMask or 2
        } else {
            while (continueDecoding) {
                // Other formats report each field's index until DECODE_DONE. Fields may arrive in
                // any order, and any index other than 0 or 1 throws UnknownFieldException.
                when (val index = composite.decodeElementIndex(outerDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> continueDecoding = false
                    0 -> {
                        host = composite.decodeStringElement(outerDescriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        value = composite.decodeStringElement(outerDescriptor, 1)
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(outerDescriptor)
        return Content(seenMask, host, value, null)
    }

    /**
     * Serializers for the elements in descriptor order: both are plain strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }
}
