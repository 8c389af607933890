/*
 * Writes and reads DataExplorerCreateResult with kotlinx.serialization through a four-element
 * descriptor of strings: dataNotice, diagram, name and note. Encoding opens a structure and hands
 * the field writing to DataExplorerCreateResult.writeSelf. Decoding reads each string into a local
 * and records its presence in a bit mask. It then passes the mask and the four values to the
 * DataExplorerCreateResult constructor. The element order in the descriptor has to match both the
 * index cases in deserialize and the order in childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateResult
import kotlin.DeprecationLevel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
public object DataExplorerCreateResultSerializer : GeneratedSerializer<DataExplorerCreateResult> {
    /**
     * Indices follow the addElement order: 0 dataNotice, 1 diagram, 2 name, 3 note. A true flag
     * makes dataNotice and note optional. Each pushAnnotation attaches to the element added just
     * before it, which here is name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.table.DataExplorerCreateResult", this, 4).apply {
        addElement("dataNotice", true)
    }.apply {
        addElement("diagram", false)
    }.apply {
        addElement("name", false)
    }.apply {
        pushAnnotation(ToolDescriptionAnnotation3("The browse's name, which editor_open takes with the kind BROWSE"))
    }.apply {
        addElement("note", true)
    }.apply {
        pushClassAnnotation(AiToolModelSignature())
    }

    override fun serialize(encoder: Encoder, `value`: DataExplorerCreateResult) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        DataExplorerCreateResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DataExplorerCreateResult {
        // Bit i is set once element i is read; for example, reading only diagram and name gives 2
        // or 4 = 6.
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var isRead = true
        // In sequential mode the format supplies all four elements in declared order, so every bit
        // is set and the mask ends at 15.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
            local2 = input.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
            local3 = input.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
        } else {
            while (isRead) {
                // Index -1 means decoding is done and ends the loop; index 4 or any other unlisted
                // index throws UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> isRead = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = input.decodeStringElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // An element that was never read keeps a null local and a clear bit, and it reaches the
        // constructor that way, with a trailing null as the final argument.
        return DataExplorerCreateResult(bitMask0, local0, local1, local2, local3, null)
    }

    /**
     * All four elements use the plain String serializer, listed in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer(), String.serializer())
}
