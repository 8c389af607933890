/*
 * Converts DriverDescriptor to and from kotlinx.serialization's structured encoding, with five
 * fields in a fixed index order: jsonVersion, dbId, publishedAt, driverVersion and driverSource.
 * Encoding hands the field writing to DriverDescriptor.writeSelf. Decoding reads the fields in
 * order or by element index, sets one bit per field read, and passes the mask and values to a
 * DriverDescriptor constructor.
 */
package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverDescriptor
import com.alravia.common.jdbc_driver_descriptor.model.DriverSource
import java.time.LocalDateTime
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Suppress(
    "DEPRECATION",
    "DEPRECATION_ERROR",
    "NOTHING_TO_INLINE",
    "NON_EXPORTABLE_TYPE",
    "CANNOT_OVERRIDE_INVISIBLE_MEMBER",
    "INVISIBLE_MEMBER",
    "INVISIBLE_SETTER",
    "INVISIBLE_GETTER",
    "HIDDEN",
    "IMPLICIT_CAST_TO_ANY",
)
object DriverDescriptorSerializer : GeneratedSerializer<DriverDescriptor> {
    /**
     * the 5 gives the element count, each element is marked not optional, and the addElement order
     * fixes the indices 0 to 4 that encode and decode use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common.jdbc_driver_descriptor.model.DriverDescriptor", this, 5).also { pluginClassDesc ->
        pluginClassDesc.addElement("jsonVersion", false)
        pluginClassDesc.addElement("dbId", false)
        pluginClassDesc.addElement("publishedAt", false)
        pluginClassDesc.addElement("driverVersion", false)
        pluginClassDesc.addElement("driverSource", false)
    }

    fun encode(encoder: Encoder, obj: DriverDescriptor) {
        var output: CompositeEncoder = encoder.beginStructure(descriptor)
        DriverDescriptor.writeSelf(obj ,output, descriptor)
        output.endStructure(descriptor)
    }

    fun decode(decoder: Decoder): DriverDescriptor {
        // flags collects one bit per field read, from 0x1 for jsonVersion up to 0x10 for
        // driverSource, so reading all five gives 0x1F.
        var flags: Int = 0
        var byte0: String? = null
        var byte1: String? = null
        var byte2: LocalDateTime? = null
        var byte3: String? = null
        var byte4: DriverSource? = null
        val desc = descriptor
        var input: CompositeDecoder = decoder.beginStructure(desc)
        // index 4 of these lazy serializers handles driverSource, while publishedAt uses
        // LocalDateTimeSerializer directly.
        var lArr: Array<Lazy<KSerializer<*>>> = DriverDescriptor.getChildSerializers()
        // formats that deliver fields in descriptor order are read straight through without asking
        // for indices, and all five bits are then set.
        if (input.decodeSequentially()) {
            byte0 = input.decodeStringElement(desc, 0)
            flags = flags or 0x1
            byte1 = input.decodeStringElement(desc, 1)
            flags = flags or 0x2
            byte2 = input.decodeSerializableElement(desc, 2, LocalDateTimeSerializer, byte2)
            flags = flags or 0x4
            byte3 = input.decodeStringElement(desc, 3)
            flags = flags or 0x8
            byte4 = input.decodeSerializableElement(desc, 4, lArr[4].value as DeserializationStrategy<DriverSource>, byte4)
            flags = flags or 0x10
        } else {
            var done: Boolean = false
            while (!done) {
                // -1 ends the structure. Fields may come in any order, a repeated string field
                // keeps its later value, and any other index throws UnknownFieldException.
                var dex: Int = input.decodeElementIndex(desc)
                when (dex) {
                    -1 -> {
                        done = true
                    }
                    0 -> {
                        byte0 = input.decodeStringElement(desc, 0)
                        flags = flags or 0x1
                    }
                    1 -> {
                        byte1 = input.decodeStringElement(desc, 1)
                        flags = flags or 0x2
                    }
                    2 -> {
                        byte2 = input.decodeSerializableElement(desc, 2, LocalDateTimeSerializer, byte2)
                        flags = flags or 0x4
                    }
                    3 -> {
                        byte3 = input.decodeStringElement(desc, 3)
                        flags = flags or 0x8
                    }
                    4 -> {
                        byte4 = input.decodeSerializableElement(desc, 4, lArr[4].value as DeserializationStrategy<DriverSource>, byte4)
                        flags = flags or 0x10
                    }
                    else -> {
                        throw UnknownFieldException(dex)
                    }
                }
            }
        }
        input.endStructure(desc)
        // the mask and the five values, null for any field not read, go to the DriverDescriptor
        // constructor with a final null.
        return DriverDescriptor(flags, byte0, byte1, byte2, byte3, byte4, null)
    }

    /**
     * these serializers are in the same index order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, LocalDateTimeSerializer, StringSerializer, DriverDescriptor.getChildSerializers()[4].value)

    override fun serialize(encoder: Encoder, obj: DriverDescriptor) = this.encode(encoder, obj)

    override fun deserialize(decoder: Decoder): DriverDescriptor = this.decode(decoder)
}
