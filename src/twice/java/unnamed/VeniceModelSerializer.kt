/*
 * Converts a VeniceModel to and from a structure of four required elements: "id", "object" and
 * "owned_by" as Strings and "created" as a Long. Encoding wraps the class's own write$Self in
 * beginStructure and endStructure. Decoding reads values into locals and records each element read
 * as one bit in a mask. It then hands the mask and the values to the class's mask-taking
 * constructor. Element indexes 0 to 3 tie together the descriptor, the mask bits, the decoding
 * branches and childSerializers, so all of them must change together.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse.VeniceModel
import kotlinx.serialization.UnknownFieldException

@kotlin.Deprecated(
        message = "This synthesized declaration should not be used directly",
        level = kotlin.DeprecationLevel.HIDDEN)
public
object VeniceModelSerializer : kotlinx.serialization.internal.GeneratedSerializer<VeniceModel>
        {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = run {
            val serialDesc = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceModelsResponse.VeniceModel",
            this, 4)
            // The false flag marks each element as required. An element's descriptor index is also
            // its bit position in decodeValue: index 2, "object", sets bit value 4.
            serialDesc.addElement("id", false)
            serialDesc.addElement("created", false)
            serialDesc.addElement("object", false)
            serialDesc.addElement("owned_by", false)
            serialDesc
        }

    fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder, value: VeniceModel):
            Unit {
        val compositeEncoder = encoder.beginStructure(descriptor)
        VeniceModel.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: VeniceModel):
            Unit = encodeValue(encoder, value)

    fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder): VeniceModel {
        var index = 0
        // These starting values are placeholders; whether an element was actually read is known
        // only from bitMask0.
        var tmpnid: String? = null
        var tmpncreated = 0L
        var tmpnobject: String? = null
        var tmpnownedBy: String? = null
        // one bit per element that was read
        var bitMask0 = 0
        val inputComposite = decoder.beginStructure(descriptor)
        // Taken when the format guarantees all four elements in declaration order. Each element is
        // read by its fixed index, and the mask ends at 15.
        if (inputComposite.decodeSequentially()) {
            tmpnid = inputComposite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            tmpncreated = inputComposite.decodeLongElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            tmpnobject = inputComposite.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
            tmpnownedBy = inputComposite.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
        } else {
            var loop = true
            while (loop) {
                // Otherwise the format reports which element comes next, and -1 ends the
                // structure. An input with only "id" and "created" ends with mask 1 or 2 = 3. A
                // repeated element overwrites the earlier value, and any index outside 0 to 3
                // raises UnknownFieldException.
                index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        tmpnid = inputComposite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        tmpncreated = inputComposite.decodeLongElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        tmpnobject = inputComposite.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        tmpnownedBy = inputComposite.decodeStringElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputComposite.endStructure(descriptor)
        return VeniceModel(bitMask0, tmpnid, tmpncreated, tmpnobject, tmpnownedBy, null)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): VeniceModel =
            decodeValue(decoder)

    /**
     * The order must match descriptor indexes 0 to 3: String, Long, String, String.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf<kotlinx.serialization.KSerializer<*>>(kotlinx.serialization.internal.StringSerializer,
        kotlinx.serialization.internal.LongSerializer,
        kotlinx.serialization.internal.StringSerializer,
        kotlinx.serialization.internal.StringSerializer)
    }
}
