/*
 * Converts WaitUntilIdleArguments to and from structured form through kotlinx.serialization, as
 * one optional long element, timeoutMs, whose description states its range for the model. Encoding
 * goes through the class's writeSelf. Decoding reads the value if it is present and records that
 * presence in a one-bit mask for the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object WaitUntilIdleArgumentsSerializer : GeneratedSerializer<WaitUntilIdleArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitUntilIdleArguments", this, 1).apply {
        // The element is declared optional, so the input may leave timeoutMs out.
        addElement("timeoutMs", true)
        pushAnnotation(AiToolDescription("Milliseconds before answering idle false, at least 1, capped at the tool's longest wait"))
        pushClassAnnotation(WaitToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: WaitUntilIdleArguments) {
        val output = encoder.beginStructure(descriptor)
        WaitUntilIdleArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): WaitUntilIdleArguments {
        var input: CompositeDecoder
        var index: Int
        var flag = true
        // one bit per element read, so the constructor can fill in defaults for the rest
        var seen = 0
        // When timeoutMs is absent, seen stays 0 and this 0 reaches the constructor alongside it,
        // which then settles the value.
        var timeoutMs = 0L
        input = decoder.beginStructure(descriptor)
        // Sequential mode reads the single element and sets seen to 1.
        if (input.decodeSequentially()) {
            timeoutMs = input.decodeLongElement(descriptor, 0)
            seen = seen or 1
        } else {
            while(flag) {
                index = input.decodeElementIndex(descriptor)
                // -1 ends the loop, and any index other than 0 throws UnknownFieldException.
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        timeoutMs = input.decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Example: empty input gives seen 0, so timeoutMs is left to the constructor; input with
        // timeoutMs 500 gives seen 1 and the value 500.
        return WaitUntilIdleArguments(seen, timeoutMs, null)
    }

    /**
     * A single long serializer, matching the one element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer())
}
