/*
 * Writes and reads GestureInProgress as a structure of two elements: an optional code at index 0
 * and a required tool at index 1. The descriptor is built once in init and labels tool with its
 * description. serialize wraps GestureInProgress.writeSelf in a begin and end structure call.
 * deserialize fills a two-bit mask as it reads and hands it to the constructor together with the
 * values.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.GestureInProgress
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GestureInProgressSerializer : GeneratedSerializer<GestureInProgress> {
    override val descriptor: SerialDescriptor

    init {
        val _descriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.GestureInProgress", this, 2)
        _descriptor.addElement("code", true)
        _descriptor.addElement("tool", false)
        // This attaches to tool, the element added just before it. Reordering these calls would
        // move the text to code.
        _descriptor.pushAnnotation(GestureInProgressDescription("The tool whose gesture is in flight"))
        _descriptor.pushClassAnnotation(GestureInProgressModelAnnotation())
        descriptor = _descriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeParams = GestureInProgress.serializers
        // Positions follow the element indexes. Code uses the serializer at index 0 of
        // GestureInProgress.serializers, and tool is a plain String.
        return arrayOf(typeParams[0].value, String.serializer())
    }

    override fun serialize(encoder: Encoder, value: GestureInProgress) {
        val output = encoder.beginStructure(descriptor)
        GestureInProgress.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GestureInProgress {
        // each bit of seen0 marks one element that was read
        var seen0 = 0
        var local0: FailureCode? = null
        var local1: String? = null
        var flag = true
        val input = decoder.beginStructure(descriptor)
        val typeParams = GestureInProgress.serializers
        // In sequential mode both elements arrive in index order, so code and then tool are read
        // directly.
        if (input.decodeSequentially()) {
            local0 = input.decodeSerializableElement<FailureCode>(descriptor, 0, typeParams[0].value as DeserializationStrategy<FailureCode>, local0)
            seen0 = seen0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
        } else {
            while (flag) {
                // Otherwise each call names the next element present. An index of -1 stops the
                // loop, and any index other than 0 or 1 throws UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        local0 = input.decodeSerializableElement<FailureCode>(descriptor, 0, typeParams[0].value as DeserializationStrategy<FailureCode>, local0)
                        seen0 = seen0 or 1
                    }

                    -1 -> flag = false
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // If only tool was read, the mask is 2 and the code argument is null.
        return GestureInProgress(seen0, local0, local1)
    }
}
