/*
 * Converts DiagramScrollToResult to and from kotlinx.serialization formats as three elements:
 * match, scrolled and the optional clipped list. The descriptor is built once, with each
 * description pushed right after its element and a class annotation last. Writing hands the open
 * structure to DiagramScrollToResult.writeSelf. Reading gathers the fields and a seen-element mask
 * and passes both to the result's mask-taking constructor, without checking for missing fields
 * itself.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToResult
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedCallout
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

@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object DiagramScrollToResultSerializer : GeneratedSerializer<DiagramScrollToResult> {
    override val descriptor: SerialDescriptor = run {
        // elementsCount must equal the number of addElement calls below, here three.
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            serialName = "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToResult",
            generatedSerializer = this,
            elementsCount = 3,
        )
        serialDescriptor.addElement(name = "match", isOptional = false)
        // pushAnnotation attaches to the element added last, so each annotation must follow its
        // own addElement.
        serialDescriptor.pushAnnotation(
            AiToolDescription2(value = "The element after the scroll, as \"diagram_find\" answers it")
        )
        serialDescriptor.addElement(name = "scrolled", isOptional = false)
        serialDescriptor.pushAnnotation(
            AiToolDescription2(
                value =
                "Whether the pane scrolled; false if the element was already in place"
            )
        )
        // clipped is the only optional element; it carries both a VideoOnlyAnnotation and a
        // description.
        serialDescriptor.addElement(name = "clipped", isOptional = true)
        serialDescriptor.pushAnnotation(
            VideoOnlyAnnotation()
        )
        serialDescriptor.pushAnnotation(
            AiToolDescription2(
                value =
                "While a video session records, the showing windows that reach outside its canvas, partly or wholly, so its frames cut them off, as video_get_session lists them when the call answered; empty while every showing window lies inside it, absent outside a session"
            )
        )
        serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
        serialDescriptor
    }

    fun write(encoder: Encoder, value: DiagramScrollToResult) {
        val serialDesc = descriptor
        val compositeOutput = encoder.beginStructure(serialDesc)
        // writeSelf emits the elements between this beginStructure and endStructure.
        DiagramScrollToResult.writeSelf(value, compositeOutput, serialDesc)
        compositeOutput.endStructure(serialDesc)
    }

    fun read(decoder: Decoder): DiagramScrollToResult {
        val serialDesc = descriptor
        var flag = true
        // Bits record which elements were read: 1 for match, 2 for scrolled, 4 for clipped.
        var bitMask0 = 0
        var input_match: DiagramMatchInfo? = null
        var input_scrolled: Boolean = false
        var input_clipped: List<ListedCallout>? = null
        val compositeDecoder = decoder.beginStructure(serialDesc)
        // Only index 2, the list serializer for clipped, is taken from this array; match and
        // scrolled use fixed serializers.
        val lazySerializers: Array<Lazy<KSerializer<*>>> = DiagramScrollToResult.childSerializers()
        // Sequential formats give all three elements in order, so every bit is set and the mask
        // ends at 7.
        if (compositeDecoder.decodeSequentially()) {
            input_match = compositeDecoder.decodeSerializableElement(
                serialDesc,
                0,
                DiagramMatchInfoSerializer,
                input_match,
            )
            bitMask0 = bitMask0 or 1
            input_scrolled = compositeDecoder.decodeBooleanElement(serialDesc, 1)
            bitMask0 = bitMask0 or 2
            // clipped may be null, so it is read with the nullable decoder.
            input_clipped = compositeDecoder.decodeNullableSerializableElement(
                serialDesc,
                2,
                lazySerializers[2].value as DeserializationStrategy<List<ListedCallout>?>,
                input_clipped,
            )
            bitMask0 = bitMask0 or 4
        } else {
            // Elements come by index in any order until DECODE_DONE; an index above 2 throws
            // UnknownFieldException.
            while (flag) {
                val index = compositeDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> flag = false
                    0 -> {
                        input_match = compositeDecoder.decodeSerializableElement(
                            serialDesc,
                            0,
                            DiagramMatchInfoSerializer,
                            input_match,
                        )
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        input_scrolled = compositeDecoder.decodeBooleanElement(serialDesc, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    2 -> {
                        input_clipped = compositeDecoder.decodeNullableSerializableElement(
                            serialDesc,
                            2,
                            lazySerializers[2].value as DeserializationStrategy<List<ListedCallout>?>,
                            input_clipped,
                        )
                        bitMask0 = bitMask0 or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(serialDesc)
        // Example: input with match and scrolled but no clipped leaves the mask at 3; the
        // constructor gets that mask, the three values with clipped null, and null as its last
        // argument.
        @Suppress("DEPRECATION_ERROR")
        return DiagramScrollToResult(bitMask0, input_match, input_scrolled, input_clipped, null)
    }

    /**
     * Order matches the element indexes; the clipped serializer is wrapped with nullable because
     * the list may be absent or null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers: Array<Lazy<KSerializer<*>>> = DiagramScrollToResult.childSerializers()
        return arrayOf(
            DiagramMatchInfoSerializer,
            BooleanSerializer,
            (lazySerializers[2].value as KSerializer<Any>).nullable,
        )
    }

    /**
     * serialize and deserialize only delegate to write and read.
     */
    override fun serialize(encoder: Encoder, value: DiagramScrollToResult) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): DiagramScrollToResult {
        return read(decoder)
    }
}
