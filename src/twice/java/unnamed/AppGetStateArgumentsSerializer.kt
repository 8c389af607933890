/*
 * Converts AppGetStateArguments to and from an empty structure. Writing opens a structure, lets
 * AppGetStateArguments.writeSelf fill it and closes it; reading opens the structure, rejects any
 * element and returns a new AppGetStateArguments. The shared descriptor declares no elements and
 * carries the AiToolModelLabel class annotation.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [AppGetStateArguments].
 */
public object AppGetStateArgumentsSerializer : GeneratedSerializer<AppGetStateArguments> {
    /**
     * With zero elements, every element index a decoder could report is unknown.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateArguments",
            AppGetStateArgumentsSerializer,
            0,
        ).apply { pushClassAnnotation(AiToolModelLabel()) }

    private fun writeObject(encoder: Encoder, arguments: AppGetStateArguments) {
        val data = encoder.beginStructure(descriptor)
        AppGetStateArguments.writeSelf(arguments, data, descriptor)
        data.endStructure(descriptor)
    }

    private fun readObject(decoder: Decoder): AppGetStateArguments {
        val bindings = decoder.beginStructure(descriptor)
        // In sequential mode no indexes are read, and zero elements leave nothing to decode.
        if (!bindings.decodeSequentially()) {
            var remaining = true
            while (remaining) {
                when (val index = bindings.decodeElementIndex(descriptor)) {
                    // Only DECODE_DONE ends the loop; any other index throws
                    // UnknownFieldException, since no element exists to match it.
                    DECODE_DONE -> remaining = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Ending the structure makes the decoder consume the object's close before the result is
        // built.
        bindings.endStructure(descriptor)
        return AppGetStateArguments()
    }

    /**
     * No elements, hence an empty array.
     */
    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: AppGetStateArguments) = writeObject(encoder, value)

    override fun deserialize(decoder: Decoder): AppGetStateArguments = readObject(decoder)
}
