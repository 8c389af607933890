/*
 * Reads and writes CursorInfo with kotlinx.serialization: the cursor's x and y position and the
 * optional id path of the node under it. The descriptor fixes element names, indices and
 * per-element description annotations. write delegates the field output to CursorInfo.writeSelf
 * between beginStructure and endStructure. read accepts elements either in fixed order or by
 * index. childSerializers must list serializers in the same index order as the descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorInfo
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
object CursorInfoSerializer: GeneratedSerializer<CursorInfo> {
    /**
     * The count 3 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorInfo",
        CursorInfoSerializer,
        3
    ).apply {
        // Each pushAnnotation attaches to the element added just before it, so every addElement
        // and pushAnnotation pair must stay together and in order. false marks x as not optional.
        addElement("x", false)
        pushAnnotation(ToolDescriptionAnnotation19("Distance in pixels from the left edge of the primary screen"))

        addElement("y", false)
        pushAnnotation(ToolDescriptionAnnotation19("Distance in pixels from the top edge of the primary screen"))

        // over is marked optional, so input may leave it out.
        addElement("over", true)
        pushAnnotation(ToolDescriptionAnnotation19("Id path of the node under the cursor, as a click's result names what it clicked; empty where the node and its ancestors carry no id, absent where the cursor is over no node of the instance"))

        // Attaches to the CursorInfo class itself rather than to an element.
        pushClassAnnotation(AiToolModelAnnotation48())
    }

    override fun serialize(encoder: Encoder, value: CursorInfo) {
        return write(encoder, value)
    }

    fun write(encoder: Encoder, value: CursorInfo) {
        val cOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        CursorInfo.writeSelf(value, cOutput, descriptor)
        cOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CursorInfo {
        return read(decoder)
    }

    fun read(decoder: Decoder): CursorInfo {
        var fields0And3: Int = 0

        // Each local keeps its starting value when the input lacks that element: 0.0 for x and y,
        // null for over.
        var local0: Double = 0.0

        var local1: Double = 0.0

        var local2: String? = null

        val cInput: CompositeDecoder = decoder.beginStructure(descriptor)
        // When the decoder reports sequential decoding, all three elements are read in index order
        // without asking for indices.
        if (cInput.decodeSequentially()) {
            local0 = cInput.decodeDoubleElement(descriptor, 0)
            fields0And3 = fields0And3 or 0x1

            local1 = cInput.decodeDoubleElement(descriptor, 1)
            fields0And3 = fields0And3 or 0x2

            // The current local2 is passed as the previous value to the element decoder.
            local2 = cInput.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
            fields0And3 = fields0And3 or 0x4

        } else {
            var cont: Boolean = true
            while (cont) {
                // Otherwise indices arrive in any order until -1 ends the structure. A repeated
                // element keeps its last value, and any index outside 0..2 raises
                // UnknownFieldException.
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

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs on both paths before the CursorInfo is built.
        cInput.endStructure(descriptor)
        return CursorInfo(
            x = local0,
            y = local1,
            over = local2
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order matches indices 0, 1 and 2, and over's serializer is nullable to fit its
        // String? type.
        return arrayOf<KSerializer<*>>(Double.serializer(), Double.serializer(), String.serializer().nullable)
    }
}
