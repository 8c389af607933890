/*
 * Converts UiTakeScreenshotResult to and from a kotlinx.serialization structure of seven elements:
 * path, width, height, scale, captured, capturedFrom and region. The descriptor carries an
 * AiToolDescriptionAnnotation text for each element and an AiToolModelAnnotation on the class.
 * Encoding defers the element writes to write$Self$ui_main on the result class. Decoding gathers
 * the elements into locals, marks each arrival in a seven-bit mask, and hands the mask and the
 * values to the result's constructor. The element order set in the descriptor is the order that
 * decode, the constructor call and childSerializers all assume.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UiTakeScreenshotResultSerializer : GeneratedSerializer<UiTakeScreenshotResult> {
    /**
     * Indexes run 0 to 6 in addElement order, and 7 is the element count; each pushAnnotation
     * belongs to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiTakeScreenshotResult",
        this,
        7,
    ).apply {
        addElement("path", false)
        pushAnnotation(AiToolDescriptionAnnotation("Absolute path of the file written"))
        addElement("width", false)
        pushAnnotation(AiToolDescriptionAnnotation("Image width in pixels: the captured width times scale, rounded up"))
        addElement("height", false)
        pushAnnotation(AiToolDescriptionAnnotation("Image height in pixels, as for width"))
        addElement("scale", false)
        pushAnnotation(AiToolDescriptionAnnotation("Scale the image was produced at, which for a screen is the screen's own rather than one asked for"))
        addElement("captured", false)
        pushAnnotation(AiToolDescriptionAnnotation("The resolved address path, the window id, a description of a window without an id, or what a screen capture read"))
        addElement("capturedFrom", false)
        pushAnnotation(AiToolDescriptionAnnotation("Which screen the pixels came from, and so what can be in them"))
        // region is the only element marked optional here; the other six pass false.
        addElement("region", true)
        pushAnnotation(AiToolDescriptionAnnotation("The rectangle captured, in logical screen coordinates; absent for a node or a window subject"))
        pushClassAnnotation(AiToolModelAnnotation())
    }

    override fun serialize(encoder: Encoder, value: UiTakeScreenshotResult): Unit = encode(encoder, value)

    /**
     * Opens the structure, lets the result class write its elements, then closes it; the writes
     * must sit between begin and end.
     */
    fun encode(encoder: Encoder, value: UiTakeScreenshotResult) {
        val outputEncoder = encoder.beginStructure(descriptor)
        UiTakeScreenshotResult.`write$Self$ui_main`(value, outputEncoder, descriptor)
        outputEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): UiTakeScreenshotResult = decode(decoder)

    fun decode(decoder: Decoder): UiTakeScreenshotResult {
        var path: String? = null
        // The numeric locals start at 0 and 0.0, and these are the values that reach the
        // constructor when an element is absent and its bit is clear.
        var width = 0
        var height = 0
        var scale = 0.0
        var captured: String? = null
        var capturedFrom: CaptureOrigin? = null
        // region stays null when it is absent, with bit 64 clear. An explicit null in the input
        // also yields null, but it sets bit 64.
        var region: ScreenBounds? = null
        // Bit i is set once element i has been read
        var seenMask = 0
        val inputDecoder = decoder.beginStructure(descriptor)
        val serializers = UiTakeScreenshotResult.`$childSerializers`

        // With a sequential format all seven elements are read in index order, and the mask ends
        // as 127, that is 1+2+4+8+16+32+64.
        if (inputDecoder.decodeSequentially()) {
            path = inputDecoder.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1
            width = inputDecoder.decodeIntElement(descriptor, 1)
            seenMask = seenMask or 2
            height = inputDecoder.decodeIntElement(descriptor, 2)
            seenMask = seenMask or 4
            scale = inputDecoder.decodeDoubleElement(descriptor, 3)
            seenMask = seenMask or 8
            captured = inputDecoder.decodeStringElement(descriptor, 4)
            seenMask = seenMask or 16
            // capturedFrom is read as a non-null element through entry 5 of the class's child
            // serializers, while region below uses ScreenBoundsSerializer directly, as nullable.
            capturedFrom = inputDecoder.decodeSerializableElement(
                descriptor,
                5,
                serializers[5].value as DeserializationStrategy<CaptureOrigin>,
                capturedFrom
            )
            seenMask = seenMask or 32
            region = inputDecoder.decodeNullableSerializableElement(
                descriptor,
                6,
                ScreenBoundsSerializer as DeserializationStrategy<ScreenBounds?>,
                region
            )
            seenMask = seenMask or 64
        } else {
            var decoding = true

            // Otherwise indexes come from the format, in any order, until DECODE_DONE, and an
            // index above 6 fails with UnknownFieldException. For input that holds every element
            // except region, the mask ends as 63 and bit 64 stays clear.
            while (decoding) {
                val index = inputDecoder.decodeElementIndex(descriptor)

                when (index) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        path = inputDecoder.decodeStringElement(descriptor, index)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        width = inputDecoder.decodeIntElement(descriptor, index)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        height = inputDecoder.decodeIntElement(descriptor, index)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        scale = inputDecoder.decodeDoubleElement(descriptor, index)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        captured = inputDecoder.decodeStringElement(descriptor, index)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        capturedFrom = inputDecoder.decodeSerializableElement(
                            descriptor,
                            index,
                            serializers[5].value as DeserializationStrategy<CaptureOrigin>,
                            capturedFrom
                        )
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        // If an index repeats, the value decoded before is passed as the previous
                        // value, and the local takes the result of the later read.
                        region = inputDecoder.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            ScreenBoundsSerializer as DeserializationStrategy<ScreenBounds?>,
                            region
                        )
                        seenMask = seenMask or 64
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        inputDecoder.endStructure(descriptor)
        // The arguments are the mask, the seven values in element order, and null for the final
        // parameter. width, height and scale go in as plain numbers, so only the mask tells an
        // absent 0 from a 0 that was read.
        return UiTakeScreenshotResult(
            seenMask,
            path,
            width,
            height,
            scale,
            captured,
            capturedFrom,
            region,
            null
        )
    }

    /**
     * Entries line up with the element indexes; entry 5 comes from the class's own child
     * serializer array, and region's is made nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = UiTakeScreenshotResult.`$childSerializers`
        return arrayOf(
            StringSerializer,
            IntSerializer,
            IntSerializer,
            DoubleSerializer,
            StringSerializer,
            serializers[5].value,
            ScreenBoundsSerializer.nullable,
        )
    }

}
