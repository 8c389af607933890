/*
 * Converts DdlPreviewResult to and from any kotlinx.serialization format through a fixed
 * six-element descriptor. The descriptor fixes each element's name, index and optionality.
 * childSerializers lists the element serializers in that same index order, and serialize and
 * deserialize both address fields by those indexes. Writing is handed to
 * DdlPreviewResult.writeSelf. Reading collects values into locals, records in a bit mask which
 * indexes arrived, and passes the mask and values to a DdlPreviewResult constructor. Reordering or
 * inserting an element means changing the descriptor, childSerializers, both decode branches and
 * the mask bits together.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewResult
import kotlinx.serialization.ExperimentalSerializationApi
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
object DdlPreviewResultSerializer : GeneratedSerializer<DdlPreviewResult> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewResult", this, 6).apply {
            // Each addElement takes the next index, 0 to 5 here; true marks an element that may be
            // absent from the input, false one that must be present.
            addElement("dataNotice", true)
            addElement("ddl", false)
            addElement("truncated", false)
            // pushAnnotation attaches to the element added just before it, here truncated. The
            // 60000 in this text is the page size DDL_PAGE_CHARACTERS used by DdlPreviewTool's
            // paginate, so the two go together.
            pushAnnotation(DdlFieldDescription("True where the answer was cut at 60000 characters; call again with offset nextOffset, or name fewer objects"))
            addElement("totalCharacters", false)
            pushAnnotation(DdlFieldDescription("The length of the whole DDL, before any cut"))
            addElement("nextOffset", true)
            pushAnnotation(DdlFieldDescription("The offset where the next part starts; absent where the answer reaches the end of the DDL"))
            addElement("syncInitScriptOutput", true)
            pushAnnotation(DdlFieldDescription("What the project's sync init script, run before the whole model's DDL, wrote to out, then Ok or its failure; absent where the project has none"))
            // pushClassAnnotation attaches DdlResultDoc to the descriptor as a whole rather than
            // to one element.
            pushClassAnnotation(DdlResultDoc())
        }

    /**
     * Position i is the serializer of element i; nextOffset and syncInitScriptOutput are nullable
     * to match their optional elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            Boolean.serializer(),
            Int.serializer(),
            Int.serializer().nullable,
            String.serializer().nullable,
        )

    override fun serialize(encoder: Encoder, value: DdlPreviewResult) {
        val serialDesc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        DdlPreviewResult.writeSelf(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): DdlPreviewResult {
        val serialDesc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDesc)
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2 = false
        var local3 = 0
        var local4: Int? = null
        var local5: String? = null
        // Taken only when the decoder reports that it supplies every element in index order, so
        // all six are read directly and the mask gets all six bits.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(serialDesc, 0)
            local1 = input.decodeStringElement(serialDesc, 1)
            local2 = input.decodeBooleanElement(serialDesc, 2)
            local3 = input.decodeIntElement(serialDesc, 3)
            local4 = input.decodeNullableSerializableElement(serialDesc, 4, Int.serializer(),  local4)
            local5 = input.decodeNullableSerializableElement(serialDesc, 5, String.serializer(),  local5)
            bitMask0 = 0b111111
        } else {
            // Despite its name, done stays true while reading goes on; DECODE_DONE sets it false
            // and ends the loop, and an index above 5 raises UnknownFieldException.
            var done = true
            while (done) {
                when (val elementIndex = input.decodeElementIndex(serialDesc)) {
                    CompositeDecoder.DECODE_DONE -> done = false
                    0 -> {
                        local0 = input.decodeStringElement(serialDesc, 0)
                        // Bit i of the mask marks element i as read; for example, input holding
                        // only ddl, truncated and totalCharacters ends with mask 0b1110, which is
                        // 14.
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(serialDesc, 1)
                        bitMask0 = bitMask0 or 0b10
                    }
                    2 -> {
                        local2 = input.decodeBooleanElement(serialDesc, 2)
                        bitMask0 = bitMask0 or 0b100
                    }
                    3 -> {
                        local3 = input.decodeIntElement(serialDesc, 3)
                        bitMask0 = bitMask0 or 0b1000
                    }
                    4 -> {
                        local4 = input.decodeNullableSerializableElement(serialDesc, 4, Int.serializer(),  local4)
                        bitMask0 = bitMask0 or 0b10000
                    }
                    5 -> {
                        local5 = input.decodeNullableSerializableElement(serialDesc, 5, String.serializer(),  local5)
                        bitMask0 = bitMask0 or 0b100000
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(serialDesc)
        // The mask tells the constructor which locals hold decoded values; locals of absent
        // elements still carry their placeholders, such as false and 0 for truncated and
        // totalCharacters.
        return DdlPreviewResult(bitMask0, local0, local1, local2, local3, local4, local5, null)
    }
}
