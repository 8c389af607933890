/*
 * Reads and writes ModelCheckFinding through kotlinx.serialization as a structure of eight string
 * elements, of which schema and table may be null or absent. The descriptor also carries
 * description annotations that explain unitKind and table. Writing hands the fields to
 * ModelCheckFinding.write$Self between beginStructure and endStructure. Reading fills one local
 * per element, records each element read as a bit, and hands the mask and values to a
 * ModelCheckFinding constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckFinding
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ModelCheckFindingSerializer : GeneratedSerializer<ModelCheckFinding> {
    /**
     * Element order sets the indexes 0 to 7 used in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckFinding", this, 8).apply {
        addElement("checkId", false)
        addElement("title", false)
        addElement("level", false)
        addElement("message", false)
        addElement("unitKind", false)
        // pushAnnotation attaches to the element added just before it, here unitKind.
        pushAnnotation(FindingAiToolDescriptionImpl("What the finding is about, such as Table, Column or Foreign Key"))
        // schema and table are the only elements marked optional, so input may omit them.
        addElement("schema", true)
        addElement("table", true)
        // This description belongs to table, the element added on the line above.
        pushAnnotation(FindingAiToolDescriptionImpl("The table that holds the unit; absent where the unit is a table or a schema"))
        addElement("name", false)
        pushClassAnnotation(FindingAiToolModelImpl())
    }

    /**
     * Positions 5 and 6 accept null, matching schema and table.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer)

    override fun serialize(encoder: Encoder, value: ModelCheckFinding) {
        val desc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(desc)
        ModelCheckFinding.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): ModelCheckFinding {
        val desc = descriptor
        val input: CompositeDecoder = decoder.beginStructure(desc)
        var seen0 = 0
        var loop = true
        // Non-nullable fields start as null here and stay null if never read; the mask records
        // which ones were read.
        var checkId: String? = null
        var title: String? = null
        var level: String? = null
        var message: String? = null
        var unitKind: String? = null
        var schema: String? = null
        var table: String? = null
        var name: String? = null
        // Sequential formats supply every element in order, so each is read by its fixed index.
        if (input.decodeSequentially()) {
            checkId = input.decodeStringElement(desc, 0)
            seen0 = seen0 or 1
            title = input.decodeStringElement(desc, 1)
            seen0 = seen0 or 2
            level = input.decodeStringElement(desc, 2)
            seen0 = seen0 or 4
            message = input.decodeStringElement(desc, 3)
            seen0 = seen0 or 8
            unitKind = input.decodeStringElement(desc, 4)
            seen0 = seen0 or 16
            // Nullable element: the decoder may return null; the current value, still null, is
            // passed as the previous one.
            schema = input.decodeNullableSerializableElement(desc, 5, StringSerializer, schema)
            seen0 = seen0 or 32
            table = input.decodeNullableSerializableElement(desc, 6, StringSerializer, table)
            seen0 = seen0 or 64
            name = input.decodeStringElement(desc, 7)
            // A full sequential read sets all eight bits, giving 255.
            seen0 = seen0 or 128
        } else {
            while (loop) {
                // -1 ends the loop; elements may come in any order, and a repeated index
                // overwrites the earlier value and sets the same bit again.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> loop = false
                    0 -> {
                        checkId = input.decodeStringElement(desc, 0)
                        seen0 = seen0 or 1
                    }
                    1 -> {
                        title = input.decodeStringElement(desc, 1)
                        seen0 = seen0 or 2
                    }
                    2 -> {
                        level = input.decodeStringElement(desc, 2)
                        seen0 = seen0 or 4
                    }
                    3 -> {
                        message = input.decodeStringElement(desc, 3)
                        seen0 = seen0 or 8
                    }
                    4 -> {
                        unitKind = input.decodeStringElement(desc, 4)
                        seen0 = seen0 or 16
                    }
                    5 -> {
                        schema = input.decodeNullableSerializableElement(desc, 5, StringSerializer, schema)
                        seen0 = seen0 or 32
                    }
                    6 -> {
                        table = input.decodeNullableSerializableElement(desc, 6, StringSerializer, table)
                        seen0 = seen0 or 64
                    }
                    7 -> {
                        name = input.decodeStringElement(desc, 7)
                        seen0 = seen0 or 128
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Example: input without schema and table leaves bits 32 and 64 unset, so the mask is 159
        // and both stay null.
        return ModelCheckFinding(seen0, checkId, title, level, message, unitKind, schema, table, name, null)
    }
}
