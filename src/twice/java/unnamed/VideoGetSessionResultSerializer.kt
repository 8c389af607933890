/*
 * Turns VideoGetSessionResult to and from a five-element structure: recording, elapsedMs, cursor,
 * pace and clipped, in that index order. Encoding hands the work to the class's writeSelf with
 * this descriptor. Decoding reads the elements into flag and value pairs, in one pass when the
 * decoder reads sequentially and by index otherwise, then builds the result. Only recording is
 * required; the other four come back null when absent, which matches the answer given when no
 * session records.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VideoGetSessionResultSerializer : GeneratedSerializer<VideoGetSessionResult>
{
    /**
     * Each pushAnnotation attaches to the element added just before it, so an element and its
     * description must stay together; reordering these lines would put descriptions on the wrong
     * fields.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionResult", this, 5).apply {
        // Marked not optional, so decoding fails without it; the other four elements are optional.
        addElement("recording", false)
        pushAnnotation(ToolDescriptionAnnotation19("Whether a video session is recording; a session that video_stop_session is stopping records no more. While none records, the answer carries nothing else"))
        addElement("elapsedMs", true)
        pushAnnotation(ToolDescriptionAnnotation19("The clip time so far in milliseconds: the frames so far at the session's rate, repeats included, which is where the next frame lands; absent outside a session"))
        addElement("cursor", true)
        pushAnnotation(ToolDescriptionAnnotation19("Where the drawn cursor is, in logical screen coordinates, and what it is over; absent outside a session"))
        addElement("pace", true)
        pushAnnotation(ToolDescriptionAnnotation19("The pace of the session's gestures, which video_set_pace changes; absent outside a session"))
        addElement("clipped", true)
        pushAnnotation(ToolDescriptionAnnotation19("The showing windows that reach outside the canvas, partly or wholly, so their frames cut them off; empty while every showing window lies inside it, absent outside a session"))
    }.apply {
        // A second apply adds the class annotation once all five elements are in place.
        pushClassAnnotation(AiToolModelAnnotation48())
    }

    /**
     * The entries follow the element indices. The clipped list serializer is read through .value
     * from entry 4 of the class's own childSerializers table and then made nullable, hence the
     * unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
        Long.serializer().nullable,
        CursorInfoSerializer.nullable,
        PaceSerializer.nullable,
        (VideoGetSessionResult.childSerializers().get(4).value as KSerializer<List<ClippedWindow>>).nullable
    )

    override fun serialize(encoder: Encoder, value: VideoGetSessionResult) =
        encoder.encodeStructure(descriptor) { VideoGetSessionResult.writeSelf(value, this, descriptor) }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): VideoGetSessionResult =
        decoder.decodeStructure(descriptor) {
            // Each flag records whether its element was read; recording's value starts as false,
            // but its flag alone tells whether the input had it.
            var property0Flag = false
            var property0Value = false
            var property1Flag = false
            var property1Value: Long? = null
            var property2Flag = false
            var property2Value: CursorInfo? = null
            var property3Flag = false
            var property3Value: Pace? = null
            var property4Flag = false
            var property4Value: List<ClippedWindow>? = null
            val childSerializers = VideoGetSessionResult.childSerializers()
            // In sequential mode the decoder supplies every element in index order, so each one is
            // read once and every flag gets set without asking for indices.
            if (decodeSequentially()) {
                property0Flag = true
                property0Value = decodeBooleanElement(descriptor, 0)
                property1Value = decodeNullableSerializableElement(descriptor, 1, Long.serializer(), property1Value)
                property1Flag = true
                property2Value = decodeNullableSerializableElement(descriptor, 2, CursorInfoSerializer, property2Value)
                property2Flag = true
                property3Value = decodeNullableSerializableElement(descriptor, 3, PaceSerializer, property3Value)
                property3Flag = true
                property4Value = decodeNullableSerializableElement(descriptor, 4, childSerializers.get(4).value as KSerializer<List<ClippedWindow>>, property4Value)
                property4Flag = true
            } else {
                // Otherwise elements arrive in any order until decodeElementIndex returns -1 at
                // the end of the structure; an index outside 0 to 4 throws UnknownFieldException.
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    if (index == -1) break
                    when (index) {
                        0 -> {
                            property0Flag = true
                            property0Value = decodeBooleanElement(descriptor, 0)
                        }
                        1 -> {
                            // A key seen twice is decoded twice, with the earlier value passed as
                            // the previous one, and whatever the last read returns is kept.
                            property1Value = decodeNullableSerializableElement(descriptor, 1, Long.serializer(), property1Value)
                            property1Flag = true
                        }
                        2 -> {
                            property2Value = decodeNullableSerializableElement(descriptor, 2, CursorInfoSerializer, property2Value)
                            property2Flag = true
                        }
                        3 -> {
                            property3Value = decodeNullableSerializableElement(descriptor, 3, PaceSerializer, property3Value)
                            property3Flag = true
                        }
                        4 -> {
                            property4Value = decodeNullableSerializableElement(descriptor, 4, childSerializers.get(4).value as KSerializer<List<ClippedWindow>>, property4Value)
                            property4Flag = true
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // For example, input carrying only elapsedMs 5 fails here with MissingFieldException
            // naming recording, while input carrying only recording false passes.
            if (!property0Flag) throw MissingFieldException("recording", "recording")

            // Absent optional elements stay null: recording false alone yields null for elapsedMs,
            // cursor, pace and clipped, and an explicit null is kept as null with its flag set.
            VideoGetSessionResult(
                recording = property0Value,
                elapsedMs = if (property1Flag) property1Value else null,
                cursor = if (property2Flag) property2Value else null,
                pace = if (property3Flag) property3Value else null,
                clipped = if (property4Flag) property4Value else null
            )
        }
}
