// The descriptor class and the primitive serializers are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializes UiStopRecordingResult as five elements with fixed indices: path 0, frames 1,
 * durationMs 2, capturedFrom 3, region 4. The descriptor, both decode branches and
 * childSerializers all use these indices, so an element moved in one place alone would be read as
 * the wrong field.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object UiStopRecordingResultSerializer : GeneratedSerializer<UiStopRecordingResult> {
    override val descriptor: SerialDescriptor

    init {
        // Names the descriptor by the class's fully qualified name and sizes it for exactly five
        // elements.
        val generated = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingResult",
            this,
            5
        )
        // Each pushAnnotation attaches to the element added just before it, so every pair must
        // stay together in this order; only region is added as optional (true).
        generated.addElement("path", false)
        generated.pushAnnotation(AiToolDescription(description = "The .webp file written"))
        generated.addElement("frames", false)
        generated.pushAnnotation(AiToolDescription(description = "Frames handed to the encoder, one for every slot at fps that the capture lasted, as the pulses clocked it; a slot that no pulse came in time for gets the next frame again. The file holds fewer, since a frame repeating the one before it is dropped and the frame kept carries the time of the frames dropped behind it"))
        generated.addElement("durationMs", false)
        generated.pushAnnotation(AiToolDescription(description = "Capture duration in milliseconds"))
        generated.addElement("capturedFrom", false)
        generated.pushAnnotation(AiToolDescription(description = "Which screen the pixels came from, and so what can be in them"))
        generated.addElement("region", true)
        generated.pushAnnotation(AiToolDescription(description = "The rectangle recorded, in logical screen coordinates; absent for a node or a window subject"))
        // Unlike the calls above, this annotates the class as a whole with AiToolResult.
        generated.pushClassAnnotation(AiToolResult())
        descriptor = generated
    }

    /**
     * The fields are written by UiStopRecordingResult.writeSelf, between opening and closing the
     * structure.
     */
    override fun serialize(encoder: Encoder, value: UiStopRecordingResult) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        UiStopRecordingResult.writeSelf(value, composite, desc)
        composite.endStructure(desc)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): UiStopRecordingResult {
        val desc = descriptor
        var reading = true
        // Bit mask of the elements actually read, bit n for index n; reading only path, frames and
        // capturedFrom gives 1 or 2 or 8 = 11. It reaches the UiStopRecordingResult constructor as
        // its first argument.
        var seen = 0
        var path: String? = null
        // Absent elements keep these starting values: 0 for frames and durationMs, null for the
        // rest.
        var frames = 0
        var durationMs = 0L
        var capturedFrom: CaptureOrigin? = null
        var region: ScreenBounds? = null
        val composite = decoder.beginStructure(desc)
        // Only index 3 takes its serializer from this lazy list; region is read with
        // ScreenBoundsSerializer directly.
        val lazies = UiStopRecordingResult.lazyChildSerializers()
        // A decoder that reads sequentially gets all five elements in index order with no index
        // lookups, so seen always ends at 0x1F, that is 31.
        if (composite.decodeSequentially()) {
            path = composite.decodeStringElement(desc, 0)
            seen = seen or 1
            frames = composite.decodeIntElement(desc, 1)
            seen = seen or 2
            durationMs = composite.decodeLongElement(desc, 2)
            seen = seen or 4
            capturedFrom = composite.decodeSerializableElement(
                desc, 3,
                lazies[3].value as DeserializationStrategy<CaptureOrigin>, capturedFrom
            )
            seen = seen or 8
            // Read as nullable, so an explicit null region decodes to null.
            region = composite.decodeNullableSerializableElement(desc, 4, ScreenBoundsSerializer, region)
            seen = seen or 0x10
        } else {
            // Otherwise elements come in whatever order the input gives, each index setting its
            // own bit; one missing from the input leaves its bit clear and its starting value in
            // place.
            while (reading) {
                when (val index = composite.decodeElementIndex(desc)) {
                    // DECODE_DONE is the only way out of the loop; an index past 4 throws
                    // UnknownFieldException instead.
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        path = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        frames = composite.decodeIntElement(desc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        durationMs = composite.decodeLongElement(desc, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        capturedFrom = composite.decodeSerializableElement(
                            desc, 3,
                            lazies[3].value as DeserializationStrategy<CaptureOrigin>, capturedFrom
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        region = composite.decodeNullableSerializableElement(desc, 4, ScreenBoundsSerializer, region)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed on either branch before the result is built.
        composite.endStructure(desc)
        // The mask goes first, then the five values in index order; the last argument is passed as
        // null.
        return UiStopRecordingResult(seen, path, frames, durationMs, capturedFrom, region, null)
    }

    /**
     * Element serializers in index order, matching the descriptor; region's is wrapped as
     * nullable, as its decode above allows null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazies = UiStopRecordingResult.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            IntSerializer,
            LongSerializer,
            lazies[3].value,
            ScreenBoundsSerializer.nullable
        )
    }
}
