/*
 * Reads and writes VideoMoveCursorResult with kotlinx.serialization: where the cursor rests, the
 * id path under it and how long the glide took. The descriptor lists four elements in index order
 * with a description annotation on each. write delegates to VideoMoveCursorResult.writeSelf
 * between beginStructure and endStructure. read fills one local per element, either sequentially
 * or by index, and builds the result once the structure ends. childSerializers, the descriptor and
 * read must agree on index order.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorResult
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VideoMoveCursorResultSerializer: GeneratedSerializer<VideoMoveCursorResult> {
    /**
     * 4 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoMoveCursorResult",
        VideoMoveCursorResultSerializer,
        4
    ).apply {
        // Each pushAnnotation describes the element added just before it, so the pairs must stay
        // together.
        addElement("x", false)
        pushAnnotation(AiToolDescriptionAnnotation2("Where the cursor rests now: distance in pixels from the left edge of the primary screen"))

        addElement("y", false)
        pushAnnotation(AiToolDescriptionAnnotation2("Where the cursor rests now: distance in pixels from the top edge of the primary screen"))

        // over is the only optional element.
        addElement("over", true)
        pushAnnotation(AiToolDescriptionAnnotation2("Id path of the node under the cursor, as a click's result names what it clicked; empty where the node and its ancestors carry no id, absent where the cursor is over no node of the instance"))

        // durationMs is added last, at index 3, and is not optional.
        addElement("durationMs", false)
        pushAnnotation(AiToolDescriptionAnnotation2("How long the glide took, in milliseconds"))

        // Attaches to the VideoMoveCursorResult class itself rather than to an element.
        pushClassAnnotation(AiToolModelAnnotation47())
    }

    override fun serialize(encoder: Encoder, value: VideoMoveCursorResult) {
        return write(encoder, value)
    }

    fun write(encoder: Encoder, value: VideoMoveCursorResult) {
        val cOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        VideoMoveCursorResult.writeSelf(value, cOutput, descriptor)
        cOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): VideoMoveCursorResult {
        return read(decoder)
    }

    fun read(decoder: Decoder): VideoMoveCursorResult {
        var fields0And3: Int = 0

        // Starting values stay when the input lacks that element: 0.0 for x and y, null for over
        // and 0 for durationMs.
        var local0: Double = 0.0

        var local1: Double = 0.0

        var local2: String? = null

        var local3: Long = 0L

        val cInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // When the decoder reports sequential decoding, all four elements are read in index order
        // without asking for indices.
        if (cInput.decodeSequentially()) {
            local0 = cInput.decodeDoubleElement(descriptor, 0)
            fields0And3 = fields0And3 or 0x1

            local1 = cInput.decodeDoubleElement(descriptor, 1)
            fields0And3 = fields0And3 or 0x2

            local2 = cInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
            fields0And3 = fields0And3 or 0x4

            // durationMs is read as a Long element to match its Long serializer at index 3.
            local3 = cInput.decodeLongElement(descriptor, 3)
            fields0And3 = fields0And3 or 0x8

        } else {
            var cont: Boolean = true
            while (cont) {
                // Indices arrive in any order until -1 ends the structure. A repeated element
                // keeps its last value, and any index outside 0..3 raises UnknownFieldException.
                val index: Int = cInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> cont = false
                    0 ->  {
                        local0 = cInput.decodeDoubleElement(descriptor, 0)
                        fields0And3 = fields0And3 or 0x1
                    }

                    1 ->  {
                        local1 = cInput.decodeDoubleElement(descriptor, 1)
                        fields0And3 = fields0And3 or 0x2
                    }

                    2 ->  {
                        local2 = cInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                        fields0And3 = fields0And3 or 0x4
                    }

                    3 ->  {
                        local3 = cInput.decodeLongElement(descriptor, 3)
                        fields0And3 = fields0And3 or 0x8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        cInput.endStructure(descriptor)
        // Example: input with x 12.5, y 40.0 and durationMs 180 but no over builds a result with
        // over = null.
        return VideoMoveCursorResult(
            x = local0,
            y = local1,
            over = local2,
            durationMs = local3
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches indices 0 to 3, and only over's serializer is nullable.
        return arrayOf<KSerializer<*>>(Double.serializer(), Double.serializer(), String.serializer().nullable, Long.serializer())
    }
}
