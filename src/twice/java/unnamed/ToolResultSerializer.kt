/*
 * Turns a ToolResult into and out of a kotlinx.serialization structure of six elements: call id,
 * tool name, content, error flag and two optional durations. Writing hands the opened structure to
 * ToolResult.writeSelf. Reading accepts the elements either in fixed order or in whatever order
 * the format reports them. It then builds the result through a constructor that also receives a
 * bit mask of the elements actually read. The descriptor, the child serializers and both decode
 * paths must use the same index for each element.
 */
package unnamed

import com.alravia.common_ai.conversation.message.ToolResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.nullable

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@kotlin.Deprecated(message = "This synthesized declaration should not be used directly", level = kotlin.DeprecationLevel.HIDDEN)
public object ToolResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<ToolResult> {
    /**
     * The second argument of each addElement marks the element as optional, so only runTime and
     * userWait may be absent from the input.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.common_ai.conversation.message.ToolResult", this, 6).apply {
        addElement("callId", false)
        addElement("toolName", false)
        addElement("content", false)
        addElement("isError", false)
        addElement("runTime", true)
        addElement("userWait", true)
    }

    /**
     * Serializers are listed by element index: the content serializer comes from ToolResult's lazy
     * list at index 2, and both durations accept null.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
        kotlinx.serialization.internal.StringSerializer,
        kotlinx.serialization.internal.StringSerializer,
        ToolResult.lazyChildSerializers()[2].value,
        kotlinx.serialization.internal.BooleanSerializer,
        kotlinx.serialization.internal.DurationSerializer.nullable,
        kotlinx.serialization.internal.DurationSerializer.nullable
    )

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ToolResult) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // writeSelf writes the elements into the opened structure, and endStructure must follow
        // those writes so the format can close it.
        ToolResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ToolResult {
        val descriptor = descriptor
        // Holds one bit per element index, from bit 0 (0x1) for callId up to bit 5 (0x20) for
        // userWait, so an object with all six elements read ends at 1+2+4+8+16+32 = 0x3F.
        var seen = 0
        var callId: String? = null
        var toolName: String? = null
        var content: List<@kotlinx.serialization.Contextual Any>? = null
        // Elements that never appear keep these starting values: null for the objects and false
        // for isError.
        var isError: Boolean = false
        var runTime: kotlin.time.Duration? = null
        var userWait: kotlin.time.Duration? = null
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = ToolResult.lazyChildSerializers()
        // A format that decodes sequentially promises every element in index order, so all six are
        // read without asking for indices.
        if (input.decodeSequentially()) {
            callId = input.decodeStringElement(descriptor, 0)
            seen = seen or 0x1
            toolName = input.decodeStringElement(descriptor, 1)
            seen = seen or 0x2
            content = input.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<Any>>, content)
            seen = seen or 0x4
            isError = input.decodeBooleanElement(descriptor, 3)
            seen = seen or 0x8
            runTime = input.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.DurationSerializer, runTime)
            seen = seen or 0x10
            userWait = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.DurationSerializer, userWait)
            seen = seen or 0x20
        } else {
            var index = 0
            // Otherwise elements may arrive in any order or be missing, and the loop reads until
            // DECODE_DONE, rejecting any index above 5.
            loop@ while (true) {
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        callId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        toolName = input.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        content = input.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<Any>>, content)
                        seen = seen or 0x4
                    }
                    3 -> {
                        isError = input.decodeBooleanElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        runTime = input.decodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.internal.DurationSerializer, runTime)
                        seen = seen or 0x10
                    }
                    5 -> {
                        userWait = input.decodeNullableSerializableElement(descriptor, 5, kotlinx.serialization.internal.DurationSerializer, userWait)
                        seen = seen or 0x20
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Elements that were never read reach the constructor as null or false, and seen is passed
        // beside them to record which ones were read.
        return ToolResult(seen, callId, toolName, content, isError, runTime, userWait, null)
    }
}
