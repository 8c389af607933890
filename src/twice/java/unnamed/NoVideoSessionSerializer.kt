/*
 * Turns a NoVideoSession into a two-element structure and back through kotlinx.serialization.
 * Writing places NoVideoSession.writeSelf between beginStructure and endStructure. Reading
 * collects code and startTool either in fixed order or by the reported index, and marks each one
 * in a bitmask. It passes the values and the mask to the NoVideoSession constructor. The
 * serializer for the code element is the lazy at index 0 of NoVideoSession.childSerializers, which
 * both deserialize and childSerializers resolve.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.NoVideoSession
import kotlinx.serialization.DeserializationStrategy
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

// Writes and reads a NoVideoSession failure: its code and the tool that starts a session.
@OptIn(InternalSerializationApi::class)
object NoVideoSessionSerializer : GeneratedSerializer<NoVideoSession> {

    /**
     * The serial name is the class's full name; code is optional and startTool is not.
     * pushAnnotation attaches to the element added last, here startTool, and pushClassAnnotation
     * attaches to the whole class.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.NoVideoSession", this, 2).apply {
            addElement("code", true)
            addElement("startTool", false)
            pushAnnotation(AiToolDescription("The tool that starts a session"))
            pushClassAnnotation(NoVideoSessionClassAnnotation())
        }

    override fun serialize(encoder: Encoder, value: NoVideoSession) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        NoVideoSession.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * The lazy at index 0 yields an untyped serializer that is cast to a FailureCode strategy,
     * hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): NoVideoSession {
        val descriptor = this.descriptor
        var reading = true
        // One bit per element read, in element order.
        var seen = 0
        var code: FailureCode? = null
        var startTool: String? = null
        val input = decoder.beginStructure(descriptor)
        val lazies = NoVideoSession.childSerializers()
        if (input.decodeSequentially()) {
            code = input.decodeSerializableElement(descriptor, 0, lazies[0].value as DeserializationStrategy<FailureCode>, code)
            seen = seen or 1
            startTool = input.decodeStringElement(descriptor, 1)
            seen = seen or 2
        } else {
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The code read so far is passed as the previous value; it is null unless
                        // this index already came up.
                        code = input.decodeSerializableElement(descriptor, 0, lazies[0].value as DeserializationStrategy<FailureCode>, code)
                        seen = seen or 1
                    }
                    1 -> {
                        startTool = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Without a code in the input, seen is 2 and code stays null.
        return NoVideoSession(seen, code, startTool, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = NoVideoSession.childSerializers()
        return arrayOf(lazies[0].value, String.serializer())
    }
}
