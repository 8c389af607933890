/*
 * Reads and writes SchemaUpdateResult for kotlinx.serialization over three elements, following the
 * scheme of SchemaUpdateArgumentsSerializer: dataNotice and note are optional, and schema is
 * required. write delegates to SchemaUpdateResult.writeSelf. read fills a three-bit presence mask
 * and passes it with the values to the SchemaUpdateResult constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateResult
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object SchemaUpdateResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<SchemaUpdateResult> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateResult", this, 3).apply {
            addElement("dataNotice", true)
            addElement("schema", false)
            addElement("note", true)
            // The AiToolModel annotation goes on the class, not on an element.
            pushClassAnnotation(AiToolModelImpl())
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SchemaUpdateResult) =
        write(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SchemaUpdateResult =
        read(decoder)

    fun write(encoder: kotlinx.serialization.encoding.Encoder, value: SchemaUpdateResult) {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = descriptor
        val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
        SchemaUpdateResult.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: kotlinx.serialization.encoding.Decoder): SchemaUpdateResult {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = descriptor
        var seenMask: Int = 0
        var dataNotice: String?
        var schema: String?
        var note: String?
        val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode all three elements are read in order, so the mask ends at 7 (0b111).
        if (input.decodeSequentially()) {
            // dataNotice is read as a non-null string here, matching its plain String.serializer()
            // in childSerializers.
            dataNotice = input.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1 /*0b001*/
            schema = input.decodeStringElement(descriptor, 1)
            seenMask = seenMask or 2 /*0b010*/
            note = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            seenMask = seenMask or 4 /*0b100*/
        } else {
            dataNotice = null
            schema = null
            note = null
            var reading: Boolean = true
            while (reading) {
                // Returns -1 when the structure ends; any other index outside 0 to 2 throws
                // UnknownFieldException.
                val index: Int = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        dataNotice = input.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1 /*0b001*/
                    }
                    1 -> {
                        schema = input.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2 /*0b010*/
                    }
                    2 -> {
                        // The current note is passed as the previous value in case the element
                        // repeats.
                        note = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
                        seenMask = seenMask or 4 /*0b100*/
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A result carrying only schema gives mask 2 (0b010), leaving bits 0 and 2 clear for the
        // absent dataNotice and note.
        return SchemaUpdateResult(seenMask, dataNotice, schema, note, null)
    }

    /**
     * Serializers are listed in descriptor index order; only note is wrapped in nullable.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf<kotlinx.serialization.KSerializer<*>>(String.serializer(), String.serializer(), String.serializer().nullable)
}
