/*
 * Converts SqlEditorReadResult to and from a kotlinx.serialization format through a descriptor
 * with two elements, an optional dataNotice string and a required editors list. Writing is handed
 * to the class's write$Self between beginStructure and endStructure. Reading fills local
 * variables, records each element read in a bit mask, and passes both to the class's synthetic
 * constructor. The editors serializer is taken from the class's own childSerializers table rather
 * than built here.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.sql.OpenSqlEditor
import com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object SqlEditorReadResultSerializer : GeneratedSerializer<SqlEditorReadResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.editor.sql.SqlEditorReadResult", this, 2).apply {
            addElement("dataNotice", isOptional = true)
            addElement("editors", isOptional = false)
            // pushAnnotation applies to the element added last, so this description belongs to
            // editors, while the class annotation below applies to the whole type.
            pushAnnotation(DescriptionAnnotation2("Empty where no SQL editor is open"))
            pushClassAnnotation(AiToolModelSentinel())
        }

    public fun encodeValue(encoder: Encoder, value: SqlEditorReadResult) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        SqlEditorReadResult.`write$Self`(value, output, desc)
        output.endStructure(desc)
    }

    public fun decodeValue(decoder: Decoder): SqlEditorReadResult {
        var dataNotice: String? = null
        var editors: List<OpenSqlEditor>? = null
        // Bit mask of the elements that were read
        var seen = 0

        val desc = descriptor
        val childSerializers = SqlEditorReadResult.childSerializers()
        val input = decoder.beginStructure(desc)
        var shouldContinue = true

        // Formats that report sequential decoding supply every element in index order, so both are
        // read without asking for indices.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(desc, 0)
            seen = seen or 1
            editors = input.decodeSerializableElement(desc, 1, childSerializers[1].value as DeserializationStrategy<List<OpenSqlEditor>>, editors)
            seen = seen or 2
        } else {
            while (shouldContinue) {
                // -1 marks the end of the structure, and any index other than 0 or 1 fails with
                // UnknownFieldException.
                val index = input.decodeElementIndex(desc)
                when (index) {
                    -1 -> shouldContinue = false
                    0 -> {
                        dataNotice = input.decodeStringElement(desc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // If editors appears twice, the list read first is passed in as the
                        // previous value.
                        editors = input.decodeSerializableElement(desc, 1, childSerializers[1].value as DeserializationStrategy<List<OpenSqlEditor>>, editors)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(desc)
        // The mask is 3 when both elements were read and 2 when dataNotice was absent.
        return SqlEditorReadResult(seen, dataNotice, editors, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = SqlEditorReadResult.childSerializers()
        // Element 1 reuses the lazily held serializer at the same index of the class's table, read
        // through value.
        return arrayOf<KSerializer<*>>(
            StringSerializer,
            childSerializers[1].value as KSerializer<*>,
        )
    }

    override fun serialize(encoder: Encoder, value: SqlEditorReadResult) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): SqlEditorReadResult = decodeValue(decoder)
}
