/*
 * Converts a VeniceRequest to and from a structure of eight elements. Four are required ("model",
 * "stream", "stream_options", "messages") and four are optional ("temperature",
 * "reasoning_effort", "reasoning", "tools"). Encoding hands every field to the class's write$Self
 * between beginStructure and endStructure. Decoding reads each element with the serializer for its
 * type, sets one mask bit per element read, and passes the values and the mask to the class's
 * mask-taking constructor. Serializers for "messages" and "tools" come lazily from the owning
 * class's cached-serializer array at indexes 3 and 7. The nested objects use
 * VeniceStreamOptionsSerializer and VeniceReasoningSerializer directly.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest
import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest.VeniceReasoning
import com.alravia.common_ai.provider.impl.venice.http.VeniceRequest.VeniceStreamOptions
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable

@kotlin.Deprecated(
        message = "This synthesized declaration should not be used directly",
        level = kotlin.DeprecationLevel.HIDDEN)
object VeniceRequestSerializer : kotlinx.serialization.internal.GeneratedSerializer<VeniceRequest>
        {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = run {
            val serialDesc = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceRequest",
            this, 8)
            // The order of addition fixes element indexes 0 to 7, which decodeValue uses both as
            // element indexes and as bit positions. The true flag marks the last four elements as
            // optional.
            serialDesc.addElement("model", false)
            serialDesc.addElement("stream", false)
            serialDesc.addElement("stream_options", false)
            serialDesc.addElement("messages", false)
            serialDesc.addElement("temperature", true)
            serialDesc.addElement("reasoning_effort", true)
            serialDesc.addElement("reasoning", true)
            serialDesc.addElement("tools", true)
            serialDesc
        }

    /**
     * beginStructure must come first and endStructure last, so the format opens and closes the
     * object around the fields that write$Self emits.
     */
    fun encodeValue(encoder: kotlinx.serialization.encoding.Encoder, value: VeniceRequest): Unit {
        val compositeEncoder = encoder.beginStructure(descriptor)
        VeniceRequest.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: VeniceRequest):
            Unit = encodeValue(encoder, value)

    fun decodeValue(decoder: kotlinx.serialization.encoding.Decoder): VeniceRequest {
        var index = 0
        // These starting values are placeholders. Optional elements that never arrive stay at
        // them, and only bitMask0 records which elements were read.
        var tmpnmodel: String? = null
        var tmpnstream = false
        var tmpnstreamOptions: VeniceStreamOptions? = null
        var tmpnmessages: List<VeniceMessage>? = null
        var tmpntemperature: Double? = null
        var tmpnreasoningEffort: String? = null
        var tmpnreasoning: VeniceReasoning? = null
        var tmpntools: List<VeniceFunction>? = null
        // one bit per element that was read
        var bitMask0 = 0
        val inputComposite = decoder.beginStructure(descriptor)
        // The array is indexed by element, so entries 3 and 7 serve "messages" and "tools". It is
        // fetched once, so both branches share the same serializers.
        val tmpLazyDeserializers = VeniceRequest.`access$get$cachedSerializers$cp`()
        // The in-order path reads all eight elements and finishes with mask 255, the sum
        // 1+2+4+...+128.
        if (inputComposite.decodeSequentially()) {
            tmpnmodel = inputComposite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            tmpnstream = inputComposite.decodeBooleanElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            tmpnstreamOptions = inputComposite.decodeSerializableElement(descriptor, 2,
                    VeniceStreamOptionsSerializer, tmpnstreamOptions)
            bitMask0 = bitMask0 or 4
            tmpnmessages = inputComposite.decodeSerializableElement(descriptor, 3,
                    tmpLazyDeserializers[3].value as DeserializationStrategy<List<VeniceMessage>>, tmpnmessages)
            bitMask0 = bitMask0 or 8
            // Elements 4 to 7 use the nullable decode, matching the nullable serializers listed
            // for them in childSerializers. Elements 0 to 3 use the plain decodes.
            tmpntemperature = inputComposite.decodeNullableSerializableElement(descriptor, 4,
                    kotlinx.serialization.internal.DoubleSerializer,
            tmpntemperature)
            bitMask0 = bitMask0 or 16
            tmpnreasoningEffort = inputComposite.decodeNullableSerializableElement(descriptor, 5,
                    kotlinx.serialization.internal.StringSerializer,
            tmpnreasoningEffort)
            bitMask0 = bitMask0 or 32
            tmpnreasoning = inputComposite.decodeNullableSerializableElement(descriptor, 6,
                    VeniceReasoningSerializer,
            tmpnreasoning)
            bitMask0 = bitMask0 or 64
            tmpntools = inputComposite.decodeNullableSerializableElement(descriptor, 7,
                    tmpLazyDeserializers[7].value as DeserializationStrategy<List<VeniceFunction>>,
            tmpntools)
            bitMask0 = bitMask0 or 128
        } else {
            var loop = true
            while (loop) {
                // Elements may arrive in any order, and each case stores its value and ORs in its
                // bit. Example: model, stream, stream_options, messages and temperature give
                // 1+2+4+8+16 = 31, leaving bits 32, 64 and 128 clear for the missing optional
                // elements. -1 ends the loop, and any other index throws.
                index = inputComposite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        tmpnmodel = inputComposite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        tmpnstream = inputComposite.decodeBooleanElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        tmpnstreamOptions = inputComposite.decodeSerializableElement(descriptor, 2,
                                VeniceStreamOptionsSerializer, tmpnstreamOptions)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        tmpnmessages = inputComposite.decodeSerializableElement(descriptor, 3,
                                tmpLazyDeserializers[3].value as DeserializationStrategy<List<VeniceMessage>>, tmpnmessages)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        tmpntemperature = inputComposite.decodeNullableSerializableElement(descriptor,
                                4,
                        kotlinx.serialization.internal.DoubleSerializer,
                        tmpntemperature)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        tmpnreasoningEffort =
                                inputComposite.decodeNullableSerializableElement(descriptor, 5,
                        kotlinx.serialization.internal.StringSerializer,
                        tmpnreasoningEffort)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        tmpnreasoning = inputComposite.decodeNullableSerializableElement(descriptor,
                                6,
                        VeniceReasoningSerializer,
                        tmpnreasoning)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        // The cast is unchecked, so entry 7 of the cached array must really decode
                        // a List<VeniceFunction>.
                        tmpntools = inputComposite.decodeNullableSerializableElement(descriptor, 7,
                                tmpLazyDeserializers[7].value as DeserializationStrategy<List<VeniceFunction>>,
                        tmpntools)
                        bitMask0 = bitMask0 or 128
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputComposite.endStructure(descriptor)
        // Arguments follow the constructor's order with the mask first. model and reasoningEffort
        // are both String?, so swapping them would still compile but would mix up the fields.
        return VeniceRequest(bitMask0, tmpnmodel, tmpnstream, tmpnstreamOptions, tmpnmessages,
                tmpntemperature, tmpnreasoningEffort, tmpnreasoning, tmpntools, null)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): VeniceRequest =
            decodeValue(decoder)

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        // This is the same cached array that decodeValue reads, so the list serializers listed
        // here are the ones used for decoding.
        val tmpLazyDeserializers = VeniceRequest.`access$get$cachedSerializers$cp`()
        // There is one serializer per element, in descriptor order. Elements 4 to 7 are wrapped
        // with .nullable to match their nullable decoding, while stream_options and entry 3 stay
        // non-null.
        return arrayOf<kotlinx.serialization.KSerializer<*>>(kotlinx.serialization.internal.StringSerializer,
        kotlinx.serialization.internal.BooleanSerializer,
        VeniceStreamOptionsSerializer,
        (tmpLazyDeserializers[3].value),
        kotlinx.serialization.internal.DoubleSerializer.nullable,
        kotlinx.serialization.internal.StringSerializer.nullable,
        VeniceReasoningSerializer.nullable,
        (tmpLazyDeserializers[7].value as kotlinx.serialization.KSerializer<Any>).nullable)
    }
}
