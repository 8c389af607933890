/*
 * Converts UiTakeScreenshotArguments to and from a kotlinx.serialization structure of three
 * elements: path, subject and composite. The descriptor fixes their names and indexes, puts an
 * AiToolDescriptionAnnotation text on each element and puts an AiToolModelAnnotation on the class,
 * for any reader of the descriptor. Encoding hands the element writes to write$Self$ui_main on the
 * arguments class. Decoding reads the elements into locals, records in a bit mask which ones
 * arrived, and passes the mask and the values to the class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UiTakeScreenshotArgumentsSerializer : GeneratedSerializer<UiTakeScreenshotArguments> {
    /**
     * Element indexes follow addElement order (0 path, 1 subject, 2 composite), and decode and
     * childSerializers rely on that order. Each pushAnnotation attaches to the element added just
     * before it, and 3 is the element count.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotArguments",
        this,
        3,
    ).apply {
        // The second argument marks optionality; path is the only element here not marked
        // optional.
        addElement("path", false)
        pushAnnotation(AiToolDescriptionAnnotation("Absolute path of the .png file, on the instance's machine; its directory is created, an existing file is overwritten"))
        addElement("subject", true)
        pushAnnotation(AiToolDescriptionAnnotation("What to capture; the focused window when left out, refused if none is"))
        addElement("composite", true)
        pushAnnotation(AiToolDescriptionAnnotation("true writes the frame as the recording video session records it, its canvas with the drawn cursor and the effects over it, at the clip's own pixels; not with subject, and NO_VIDEO_SESSION while none records"))
        pushClassAnnotation(AiToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: UiTakeScreenshotArguments): Unit = encode(encoder, value)

    /**
     * The begin and end calls must bracket the element writes.
     */
    fun encode(encoder: Encoder, value: UiTakeScreenshotArguments) {
        val outputEncoder = encoder.beginStructure(descriptor)
        UiTakeScreenshotArguments.`write$Self$ui_main`(value, outputEncoder, descriptor)
        outputEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UiTakeScreenshotArguments = decode(decoder)

    fun decode(decoder: Decoder): UiTakeScreenshotArguments {
        var path: String? = null
        var subject: CaptureSubject? = null
        // Stays false, with bit 4 clear, when composite is absent from the input.
        var composite = false
        // Bit i is set once element i has been read
        var seenMask = 0
        val inputDecoder = decoder.beginStructure(descriptor)
        val serializers = UiTakeScreenshotArguments.`$childSerializers`

        // When the format promises every element in index order, each one is read directly without
        // asking for an index, so on this branch the mask always ends as 7.
        if (inputDecoder.decodeSequentially()) {
            path = inputDecoder.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
            subject = inputDecoder.decodeNullableSerializableElement(
                descriptor,
                1,
                serializers[1].value as DeserializationStrategy<CaptureSubject?>,
                subject
            )
            seenMask = seenMask or 2
            composite = inputDecoder.decodeBooleanElement(descriptor, 2)
            seenMask = seenMask or 4
        } else {
            var decoding = true

            // Otherwise the format reports each element's index as it arrives, in any order, until
            // DECODE_DONE. An index outside 0 to 2 fails with UnknownFieldException, and input
            // holding only path leaves the mask at 1.
            while (decoding) {
                val index = inputDecoder.decodeElementIndex(descriptor)

                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        path = inputDecoder.decodeStringElement(descriptor, index)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // If subject repeats, the value read earlier is passed in as the previous
                        // value.
                        subject = inputDecoder.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            serializers[1].value as DeserializationStrategy<CaptureSubject?>,
                            subject
                        )
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        composite = inputDecoder.decodeBooleanElement(descriptor, index)
                        seenMask = seenMask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputDecoder.endStructure(descriptor)
        // The mask comes first, then the values in element order, then null for the last
        // parameter.
        return UiTakeScreenshotArguments(
            seenMask,
            path,
            subject,
            composite,
            null
        )
    }

    /**
     * Holds one serializer per element in index order; subject's is wrapped as nullable to match
     * its nullable slot.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = UiTakeScreenshotArguments.`$childSerializers`
        return arrayOf(
            StringSerializer,
            serializers[1].value.nullable,
            BooleanSerializer,
        )
    }

}
