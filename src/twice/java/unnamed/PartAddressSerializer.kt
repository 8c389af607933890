/*
 * Serializes PartAddress as a structure with two required elements, id and part, each annotated
 * with a description. Writing is delegated to PartAddress.writeSelf inside a begin/end structure
 * pair. Reading accepts either sequential decoding or indexed decoding in any order. It records in
 * a bit mask which fields arrived and passes that mask to PartAddress's constructor with the
 * decoded values.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.PartAddress
import kotlin.DeprecationLevel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object PartAddressSerializer : GeneratedSerializer<PartAddress> {
    /**
     * The serial name and the element order (id at 0, part at 1) must line up with the indexes
     * used in deserialize and with childSerializers. Each pushAnnotation attaches to the element
     * added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.scene.PartAddress", this, 2).apply {
        addElement("id", isOptional = false)
        pushAnnotation(SceneNodeFieldDescription("The id path of the node the part belongs to, to copy into a target's id"))
        addElement("part", isOptional = false)
        pushAnnotation(SceneNodeFieldDescription("The part, to copy into a target's part"))
        pushClassAnnotation(AiToolModelLiteral2())
    }

    override fun serialize(encoder: Encoder, value: PartAddress) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        PartAddress.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): PartAddress {
        val serializers = PartAddress.childSerializers()
        val compositeDecoder = decoder.beginStructure(descriptor)
        var id: String? = null
        var part: AddressPart? = null
        // Bit 0 marks id and bit 1 marks part, so a full read leaves 3 and a read that saw only
        // part leaves 2.
        var bitMask0 = 0

        // In sequential mode the decoder promises every element in order, so both fields are read
        // and the mask is set to 3 at once.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            part = compositeDecoder.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<AddressPart>, part)
            bitMask0 = 0x00000003
        } else {
            var done = false
            while (!done) {
                // Elements may come in any order until DECODE_DONE. An index outside 0 and 1
                // throws UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or (1 shl 0)
                    }

                    1 -> {
                        // The current part is passed as the previous value, so a repeated element
                        // is decoded with the earlier one available.
                        part = compositeDecoder.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<AddressPart>, part)
                        bitMask0 = bitMask0 or (1 shl 1)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A field missing from the input stays null here, and its bit stays clear in the mask.
        return PartAddress(bitMask0, id, part, null)
    }

    /**
     * id always uses the String serializer, while part reuses the serializer that
     * PartAddress.childSerializers provides.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = PartAddress.childSerializers()
        return arrayOf(
            String.serializer(), serializers[1].value
        )
    }
}
