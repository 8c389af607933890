/*
 * Converts AppExitResult to and from a structure with one required string element, message.
 * Writing hands the field to AppExitResult.writeSelf between beginStructure and endStructure;
 * reading collects message from either a sequential or an indexed decoder, then builds the result.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [AppExitResult].
 */
public object AppExitResultSerializer : GeneratedSerializer<AppExitResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitResult",
            AppExitResultSerializer,
            1,
        ).apply {
            // false marks message as required; pushAnnotation attaches to the element just added,
            // so it must come after addElement.
            addElement("message", false)
            pushAnnotation(AiToolDescriptionImpl31("What happened to the instance and its unsaved changes"))
            pushClassAnnotation(AiToolModelKey())
        }

    private fun writeObject(encoder: Encoder, result: AppExitResult) {
        val data = encoder.beginStructure(descriptor)
        AppExitResult.writeSelf(result, data, descriptor)
        data.endStructure(descriptor)
    }

    private fun readObject(decoder: Decoder): AppExitResult {
        val bindings = decoder.beginStructure(descriptor)
        var message: String? = null
        // Sequential decoders promise declared order, so element 0 is read directly.
        if (bindings.decodeSequentially()) {
            message = bindings.decodeStringElement(descriptor, 0)
        } else {
            var remaining = true
            while (remaining) {
                when (val index = bindings.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> remaining = false
                    // If message appears twice, the later value overwrites the earlier.
                    0 -> message = bindings.decodeStringElement(descriptor, 0)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        bindings.endStructure(descriptor)
        // Input without message leaves it null, and !! then throws NullPointerException.
        return AppExitResult(message!!)
    }

    /**
     * One entry, String's serializer, matching element 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: AppExitResult) = writeObject(encoder, value)

    override fun deserialize(decoder: Decoder): AppExitResult = readObject(decoder)
}
