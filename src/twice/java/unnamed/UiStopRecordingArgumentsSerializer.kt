/*
 * Serializes UiStopRecordingArguments, whose only element, recordingId, is required and annotated
 * with its tool description. serialize delegates to the class's writeSelf. deserialize reads the
 * string either sequentially or by index, and passes the bit mask of what arrived to the
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UiStopRecordingArgumentsSerializer : GeneratedSerializer<UiStopRecordingArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingArguments", this, 1).apply {
            // false marks recordingId as not optional in the descriptor.
            addElement("recordingId", false)
            pushAnnotation(AiToolDescriptionImpl35("Id that ui_start_recording answered"))
            pushClassAnnotation(StopRecordingClassAnnotation())
        }

    override fun childSerializers(): Array<out KSerializer<*>> = arrayOf(StringSerializer)

    override fun serialize(
        encoder: Encoder,
        value: UiStopRecordingArguments
    ) {
        val output = encoder.beginStructure(descriptor)
        UiStopRecordingArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UiStopRecordingArguments {
        // bit mask of the decoded elements, so that a missing one is reported
        var seen = 0
        var recordingId: String? = null
        val compositeInput = decoder.beginStructure(descriptor)
        if (compositeInput.decodeSequentially()) {
            // The element is read as a plain, non-nullable string, and bit 0 records that it
            // arrived.
            recordingId = compositeInput.decodeStringElement(descriptor, 0)
            seen = seen or 1
        } else {
            var unfinished = true
            while (unfinished) {
                // Any index other than 0 throws UnknownFieldException.
                when (val index = compositeInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> unfinished = false
                    0 -> {
                        recordingId = compositeInput.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeInput.endStructure(descriptor)
        // Input without recordingId leaves seen at 0 and recordingId null, and the constructor
        // receives exactly that mask.
        return UiStopRecordingArguments(seen, recordingId, null)
    }
}
