/*
 * Converts a VeniceDelta to and from its serialized form, using six optional elements: content,
 * role, reasoning_content, reasoning_details, thought_signature and tool_calls. Writing places
 * VeniceDelta.writeSelf between beginStructure and endStructure. Reading decodes the four string
 * elements with StringSerializer and keeps reasoning_details as a raw JsonArray. It takes the
 * tool_calls serializer from entry 5 of VeniceDelta.serializers, then builds the object with a bit
 * mask of the elements seen. VeniceChoiceSerializer uses this object for both its delta and its
 * message elements, so any change here affects both.
 */
package unnamed

import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceDelta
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
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonArraySerializer

@Deprecated(
    message = "This synthesized declaration should not be used directly",
    level = DeprecationLevel.HIDDEN,
)
public object VeniceDeltaSerializer : GeneratedSerializer<VeniceDelta> {
    override public val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceDelta",
            this,
            6).apply {
            // Indexes 0 to 5 map to mask bits 1, 2, 4, 8, 0x10 and 0x20. All six elements are
            // optional.
            addElement("content", true)
            addElement("role", true)
            addElement("reasoning_content", true)
            addElement("reasoning_details", true)
            addElement("thought_signature", true)
            addElement("tool_calls", true)
        }

    public fun write(encoder: Encoder, value: VeniceDelta) {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        VeniceDelta.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun serialize(encoder: Encoder, value: VeniceDelta): Unit = write(encoder, value)

    /**
     * The suppression covers the unchecked casts applied to the tool_calls serializer inside read.
     */
    @Suppress("UNCHECKED_CAST")
    public fun read(decoder: Decoder): VeniceDelta {
        val desc = descriptor
        // bit mask of the elements that were present in the input
        var seen = 0
        var content: String? = null
        var role: String? = null
        var reasoningContent: String? = null
        var reasoningDetails: JsonArray? = null
        var thoughtSignature: String? = null
        var toolCalls: List<Any>? = null
        val input = decoder.beginStructure(desc)
        // Only entry 5 of this array is used, for tool_calls. The cast to a list strategy is not
        // checked at run time.
        val lazySerializers = VeniceDelta.serializers
        // Sequential formats read all six elements in declared order. All other formats report one
        // index at a time in the loop.
        if (input.decodeSequentially()) {
            content = input.decodeNullableSerializableElement(desc, 0, StringSerializer, content)
            seen = seen or 1
            role = input.decodeNullableSerializableElement(desc, 1, StringSerializer, role)
            seen = seen or 2
            reasoningContent = input.decodeNullableSerializableElement(desc, 2, StringSerializer, reasoningContent)
            seen = seen or 4
            // reasoning_details is not mapped to a typed class. JsonArraySerializer keeps the
            // array as decoded JSON elements.
            reasoningDetails = input.decodeNullableSerializableElement(desc, 3, JsonArraySerializer, reasoningDetails)
            seen = seen or 8
            thoughtSignature = input.decodeNullableSerializableElement(desc, 4, StringSerializer, thoughtSignature)
            seen = seen or 0x10
            toolCalls = input.decodeNullableSerializableElement(desc, 5,
                lazySerializers[5].value as DeserializationStrategy<List<Any>?>,
                toolCalls)
            seen = seen or 0x20
        } else while (true) {
            // -1 ends the loop, and any index above 5 raises UnknownFieldException. A key seen
            // twice is decoded again and sets its bit again.
            val i = input.decodeElementIndex(desc)
            when (i) {
                -1 -> {
                    break
                }
                0 -> {
                    content = input.decodeNullableSerializableElement(desc, 0, StringSerializer, content)
                    seen = seen or 1
                }
                1 -> {
                    role = input.decodeNullableSerializableElement(desc, 1, StringSerializer, role)
                    seen = seen or 2
                }
                2 -> {
                    reasoningContent = input.decodeNullableSerializableElement(desc, 2, StringSerializer, reasoningContent)
                    seen = seen or 4
                }
                3 -> {
                    reasoningDetails = input.decodeNullableSerializableElement(desc, 3, JsonArraySerializer, reasoningDetails)
                    seen = seen or 8
                }
                4 -> {
                    thoughtSignature = input.decodeNullableSerializableElement(desc, 4, StringSerializer, thoughtSignature)
                    seen = seen or 0x10
                }
                5 -> {
                    toolCalls = input.decodeNullableSerializableElement(desc, 5,
                        lazySerializers[5].value as DeserializationStrategy<List<Any>?>,
                        toolCalls)
                    seen = seen or 0x20
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(desc)
        // Example: input with only content and tool_calls gives seen = 0x01 or 0x20 = 0x21, with
        // the other four values left null.
        return VeniceDelta(seen, content, role, reasoningContent, reasoningDetails, thoughtSignature, toolCalls, null)
    }

    override fun deserialize(decoder: Decoder): VeniceDelta = read(decoder)

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry 5 again supplies the tool_calls serializer. It is wrapped as nullable like the
        // others, so the six entries match the descriptor's order.
        val lazySerializers = VeniceDelta.serializers
        return arrayOf(StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            JsonArraySerializer.nullable,
            StringSerializer.nullable,
            (lazySerializers[5].value as KSerializer<Any>).nullable)
    }
}
