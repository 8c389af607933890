/*
 * Converts a ToolCall to and from a four-element structure named "tool_call" for
 * kotlinx.serialization, written by hand in the shape the compiler plugin produces. The descriptor
 * is built once in init and shared by encoding, decoding and childSerializers, so element indices
 * 0 to 3 must mean the same field in all three. Encoding hands field writing to ToolCall's
 * write$Self. Decoding reads fields into locals, records which ones were present in a bitmask, and
 * passes both to ToolCall's constructor that takes that mask. serialize and deserialize only
 * forward to these two methods.
 */
package unnamed

import com.alravia.common_ai.conversation.message.ToolCall
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ToolCallSerializer : kotlinx.serialization.internal.GeneratedSerializer<ToolCall> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

    init {
            // The count 4 must match the addElement calls below, and indices follow call order, so
            // id is 0 and native is 3.
            val serialClassDesc = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("tool_call", ToolCallSerializer, 4)
            serialClassDesc.addElement("id", isOptional = false)
            serialClassDesc.addElement("name", isOptional = false)
            serialClassDesc.addElement("arguments", isOptional = false)
            // Only native is optional, so a format may leave it out; the three string elements are
            // required.
            serialClassDesc.addElement("native", isOptional = true)
            descriptor = serialClassDesc
    }

    
fun encodeToolCall(encoder: kotlinx.serialization.encoding.Encoder, seed: ToolCall) {
        
            val output = encoder.beginStructure(descriptor)
            // write$Self writes the elements itself, so beginStructure and endStructure must
            // surround this call.
            ToolCall.`write$Self`(seed, output, descriptor)
            output.endStructure(descriptor)
    }

    
fun decodeToolCall(decoder: kotlinx.serialization.encoding.Decoder): ToolCall {
            // Bit i is set once element i has been read; reading id, name and arguments but not
            // native gives 0b0111, which is 7.
            var bitMask0 = 0
            var local0: kotlin.String? = null
            var local1: kotlin.String? = null
            var local2: kotlin.String? = null
            var local3: kotlinx.serialization.json.JsonObject? = null
            val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
            // When the format promises every element in declaration order, all four are read by
            // index without asking for the next index, so this branch always sets all bits, giving
            // 15.
            if (input.decodeSequentially()) {
                local0 = input.decodeStringElement(descriptor, 0)
                bitMask0 = bitMask0 or (0x1 shl 0)
                local1 = input.decodeStringElement(descriptor, 1)
                bitMask0 = bitMask0 or (0x1 shl 1)
                local2 = input.decodeStringElement(descriptor, 2)
                bitMask0 = bitMask0 or (0x1 shl 2)
                // previousValue is the current local, which is still null at this point because
                // native has not been read yet.
                local3 = input.decodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 3,
                    deserializer = JsonObject.serializer(),
                    previousValue = local3,
                )
                bitMask0 = bitMask0 or (0x1 shl 3)
            }
             else {
                var isDone = false
                do {
                    // In this branch the format reports which element comes next, in any order,
                    // until DECODE_DONE; a repeated index overwrites the earlier value.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> {
                            isDone = true
                        }
                        0 -> {
                            local0 = input.decodeStringElement(descriptor, 0)
                            bitMask0 = bitMask0 or (0x1 shl 0)
                        }
                        1 -> {
                            local1 = input.decodeStringElement(descriptor, 1)
                            bitMask0 = bitMask0 or (0x1 shl 1)
                        }
                        2 -> {
                            local2 = input.decodeStringElement(descriptor, 2)
                            bitMask0 = bitMask0 or (0x1 shl 2)
                        }
                        3 -> {
                            local3 = input.decodeNullableSerializableElement(
                                descriptor = descriptor,
                                index = 3,
                                deserializer = JsonObject.serializer(),
                                previousValue = local3,
                            )
                            bitMask0 = bitMask0 or (0x1 shl 3)
                        }
                        else -> {
                            // Any index outside 0 to 3 ends decoding with an exception.
                            throw kotlinx.serialization.UnknownFieldException(index)
                        }
                    }
                } while (!isDone)
            }
            // endStructure must come after the last element has been read.
            input.endStructure(descriptor)
            // Fields that were never read are still null here, and the mask tells ToolCall which
            // of them were absent.
            return ToolCall(
                seen0 = bitMask0,
                id = local0,
                name = local1,
                arguments = local2,
                nativeArguments = local3,
                serializationConstructorMarker = null,
            )
    }

     /**
      * The order matches element indices 0 to 3, and native's serializer is made nullable so a
      * null value can be read.
      */
     override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, JsonObject.serializer().nullable)

    override fun serialize(encoder: Encoder, value: ToolCall) {
        encodeToolCall(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ToolCall {
        return decodeToolCall(decoder)
    }
}
