/*
 * Converts SchemaCreateResult to and from kotlinx.serialization structures with three elements:
 * dataNotice, schema and note. serialize delegates to write, which opens a structure and lets
 * SchemaCreateResult.writeSelf emit the fields. deserialize delegates to read, which fills local
 * variables either in one fixed pass or by index until the decoder reports the end, then builds
 * the result.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SchemaCreateResultSerializer : GeneratedSerializer<SchemaCreateResult> {

    /**
     * Element order fixes the indices read uses: 0 for dataNotice and 2 for note, both optional,
     * and 1 for schema, which is required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaCreateResult",
        this,
        3
    ).apply {
        addElement("dataNotice", true)
        addElement("schema", false)
        addElement("note", true)
        pushClassAnnotation(AiToolModelImpl19())
    }

    fun write(encoder: Encoder, result: SchemaCreateResult) {
        val output = encoder.beginStructure(descriptor)
        SchemaCreateResult.writeSelf(result, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: Decoder): SchemaCreateResult {
        var index = 0
        var seen1 = 0
        var dataNotice: String? = null
        var schema: String? = null
        var note: String? = null
        val decoder = decoder.beginStructure(descriptor)
        // When the format decodes sequentially, all three elements are read in index order with no
        // index lookups.
        if (decoder.decodeSequentially()) {
            dataNotice = decoder.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 1
            schema = decoder.decodeStringElement(descriptor, 1)
            seen1 = seen1 or 2
            // The current value, still null, is passed as the previous value, and the element may
            // itself decode to null.
            note = decoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
            seen1 = seen1 or 4
        } else while (index >= 0) {
            // decodeElementIndex returning -1 sets index to -1, which ends the while. Any index
            // outside 0 to 2 throws UnknownFieldException.
            val field = decoder.decodeElementIndex(descriptor)
            when (field) {
                -1 -> index = -1
                0 -> {
                    dataNotice = decoder.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    schema = decoder.decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    note = decoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(field)
            }
        }
        // endStructure runs before construction, so a schema missing from the input is only
        // noticed at schema!!, which then throws NullPointerException.
        decoder.endStructure(descriptor)
        // dataNotice is optional: keep its default when it was absent
        return if (dataNotice != null) {
            SchemaCreateResult(dataNotice = dataNotice, schema = schema!!, note = note)
        } else {
            SchemaCreateResult(schema = schema!!, note = note)
        }
    }

    /**
     * Serializers in element-index order: plain strings for dataNotice and schema, and a nullable
     * string for note.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable
    )

    override fun serialize(encoder: Encoder, value: SchemaCreateResult) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SchemaCreateResult {
        return read(decoder)
    }
}
