/*
 * Converts UiTakeScreenshotTestingArguments to and from a kotlinx.serialization structure of two
 * elements, path and subject. It uses the same description texts as the screenshot arguments but
 * has no composite element. Encoding defers to write$Self$ui_main on the class. Decoding collects
 * the elements, tracks their arrival in a two-bit mask, and passes the mask and the values to the
 * class's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotTestingArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UiTakeScreenshotTestingArgumentsSerializer : GeneratedSerializer<UiTakeScreenshotTestingArguments> {
    /**
     * Index 0 is path and index 1 is subject, in addElement order, and 2 is the element count;
     * decode and childSerializers depend on this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotTestingArguments",
        this,
        2,
    ).apply {
        addElement("path", false)
        pushAnnotation(AiToolDescriptionAnnotation("Absolute path of the .png file, on the instance's machine; its directory is created, an existing file is overwritten"))
        // subject is the only element marked optional.
        addElement("subject", true)
        pushAnnotation(AiToolDescriptionAnnotation("What to capture; the focused window when left out, refused if none is"))
        pushClassAnnotation(AiToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: UiTakeScreenshotTestingArguments): Unit = encode(encoder, value)

    fun encode(encoder: Encoder, value: UiTakeScreenshotTestingArguments) {
        val outputEncoder = encoder.beginStructure(descriptor)
        UiTakeScreenshotTestingArguments.`write$Self$ui_main`(value, outputEncoder, descriptor)
        outputEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UiTakeScreenshotTestingArguments = decode(decoder)

    fun decode(decoder: Decoder): UiTakeScreenshotTestingArguments {
        var path: String? = null
        // subject stays null when it is absent, with bit 2 clear. It is also null when the input
        // gives an explicit null, though bit 2 is then set.
        var subject: CaptureSubject? = null
        // Bit i is set once element i has been read
        var seenMask = 0
        val inputDecoder = decoder.beginStructure(descriptor)
        val serializers = UiTakeScreenshotTestingArguments.`$childSerializers`

        // A sequential format supplies both elements in order, so on this branch the mask always
        // ends as 3.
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
        } else {
            var decoding = true

            // Otherwise indexes arrive in any order until DECODE_DONE, and any index other than 0
            // or 1 fails with UnknownFieldException. Input with just path gives mask 1; input with
            // just subject gives mask 2.
            while (decoding) {
                val index = inputDecoder.decodeElementIndex(descriptor)

                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        path = inputDecoder.decodeStringElement(descriptor, index)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // subject's serializer is entry 1 of the class's child serializer array,
                        // and a repeated subject passes the earlier value as the previous value.
                        subject = inputDecoder.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            serializers[1].value as DeserializationStrategy<CaptureSubject?>,
                            subject
                        )
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputDecoder.endStructure(descriptor)
        // Passes the mask, then path and subject, then null for the last parameter.
        return UiTakeScreenshotTestingArguments(
            seenMask,
            path,
            subject,
            null
        )
    }

    /**
     * Returns the per-index serializers; subject's is wrapped as nullable to match its nullable
     * slot.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = UiTakeScreenshotTestingArguments.`$childSerializers`
        return arrayOf(
            StringSerializer,
            serializers[1].value.nullable,
        )
    }

}
