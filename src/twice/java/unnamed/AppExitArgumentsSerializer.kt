/*
 * Converts AppExitArguments to and from an empty structure with kotlinx.serialization. serialize
 * opens a structure, lets AppExitArguments.writeSelf write into it, then closes it; deserialize
 * opens the structure, accepts no elements and builds a fresh AppExitArguments. Both use one
 * descriptor that declares zero elements and carries the AiToolModelKey class annotation.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Zero parameters; the serializer writes an empty object.
 */
public object AppExitArgumentsSerializer : GeneratedSerializer<AppExitArguments> {
    /**
     * Zero elements, so no index from a decoder can name a real field.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitArguments",
            AppExitArgumentsSerializer,
            0,
        ).apply { pushClassAnnotation(AiToolModelKey()) }

    private fun writeObject(encoder: Encoder, arguments: AppExitArguments) {
        val data = encoder.beginStructure(descriptor)
        AppExitArguments.writeSelf(arguments, data, descriptor)
        data.endStructure(descriptor)
    }

    private fun readObject(decoder: Decoder): AppExitArguments {
        val bindings = decoder.beginStructure(descriptor)
        // A sequential decoder reads elements in order without indexes; with zero elements there
        // is nothing to read there.
        if (!bindings.decodeSequentially()) {
            var remaining = true
            while (remaining) {
                when (val index = bindings.decodeElementIndex(descriptor)) {
                    // Any index other than DECODE_DONE cannot match one of zero elements, so it
                    // throws UnknownFieldException.
                    DECODE_DONE -> remaining = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the structure lets the decoder consume the end of the object before the result
        // is returned.
        bindings.endStructure(descriptor)
        return AppExitArguments()
    }

    /**
     * No elements, so no child serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: AppExitArguments) = writeObject(encoder, value)

    override fun deserialize(decoder: Decoder): AppExitArguments = readObject(decoder)
}
