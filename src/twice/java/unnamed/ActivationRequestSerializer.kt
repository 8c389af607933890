/*
 * Serializes ActivationRequest as a structure of four required string elements at indices 0 to 3.
 * Encoding hands the work to the class's own write$Self between beginStructure and endStructure.
 * Decoding reads the elements either in fixed order or by asking the decoder for each index. It
 * records every element it sees as a bit in a mask, which the constructor receives along with the
 * values.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationRequest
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

@OptIn(InternalSerializationApi::class)
object ActivationRequestSerializer : GeneratedSerializer<ActivationRequest> {
    /**
     * The serial name, the element order and the count of 4 must match write$Self and the indices
     * used in deserialize. The false flags make every element non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationRequest", this, 4
    ).apply {
        addElement("licenseKeyId", false)
        addElement("installationId", false)
        addElement("licenseUsername", false)
        addElement("securityCode", false)
    }

    override fun serialize(encoder: Encoder, obj: ActivationRequest) {
        var output = encoder.beginStructure(descriptor)
        ActivationRequest.`write$Self`(obj, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ActivationRequest {
        var input = decoder.beginStructure(descriptor)
        // Bit i is set when element i is read, so a complete request gives 15, while input missing
        // securityCode leaves 7.
        var bitMask0 = 0
        var local0: kotlin.String? = null
        var local1: kotlin.String? = null
        var local2: kotlin.String? = null
        var local3: kotlin.String? = null
        // Sequential mode reads indices 0 to 3 in descriptor order without asking for them.
        // Otherwise the elements may arrive in any order.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            local2 = input.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
            local3 = input.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
        } else {
            do {
                var index = input.decodeElementIndex(descriptor)
                // If an index comes back twice, the later value overwrites the earlier one. An
                // index outside 0 to 3 throws UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = input.decodeStringElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                } 
            } while (true)
        }
        // The structure is closed only after every element has been consumed.
        input.endStructure(descriptor)
        // The seen-fields mask lets the constructor report missing fields
        return ActivationRequest(bitMask0, local0, local1, local2, local3, null)
    }

    /**
     * Lists one serializer per element in descriptor order. All four are String serializers,
     * matching the decodeStringElement calls above.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer())
}
