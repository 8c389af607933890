/*
 * Converts TableDeleteResult to and from kotlinx.serialization structures with the elements
 * dataNotice, removed and note. serialize hands the work to write and TableDeleteResult.writeSelf.
 * deserialize reads either all three elements in order or by index until -1, then chooses the
 * constructor call by whether dataNotice arrived. removed uses the list serializer cached at index
 * 1 of TableDeleteResult.cachedSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableDeleteResultSerializer : GeneratedSerializer<TableDeleteResult> {

    /**
     * dataNotice and note are optional elements and removed is required. Their order gives the
     * indices 0, 1 and 2 used in read.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableDeleteResult",
        this,
        3
    ).apply {
        addElement("dataNotice", true)
        addElement("removed", false)
        addElement("note", true)
        // Carries the same AiToolModelImpl23 class annotation that TableDeleteArgumentsSerializer
        // pushes.
        pushClassAnnotation(AiToolModelImpl23())
    }

    fun write(encoder: Encoder, result: TableDeleteResult) {
        val output = encoder.beginStructure(descriptor)
        TableDeleteResult.writeSelf(result, output, descriptor)
        output.endStructure(descriptor)
    }

    fun read(decoder: Decoder): TableDeleteResult {
        var index = 0
        var seen1 = 0
        var dataNotice: String? = null
        var removed: List<String>? = null
        var note: String? = null
        val decoder = decoder.beginStructure(descriptor)
        val serializers = TableDeleteResult.cachedSerializers
        if (decoder.decodeSequentially()) {
            dataNotice = decoder.decodeStringElement(descriptor, 0)
            seen1 = seen1 or 1
            removed = decoder.decodeSerializableElement(
                descriptor, 1, serializers[1].value as DeserializationStrategy<List<String>>, removed
            )
            seen1 = seen1 or 2
            // note is nullable: an explicit null in the input stays null and is passed to the
            // result as null.
            note = decoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
            seen1 = seen1 or 4
        } else while (index >= 0) {
            // Indices outside 0 to 2 throw UnknownFieldException, and -1 ends the loop.
            val field = decoder.decodeElementIndex(descriptor)
            when (field) {
                -1 -> index = -1
                0 -> {
                    dataNotice = decoder.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    removed = decoder.decodeSerializableElement(
                        descriptor, 1, serializers[1].value as DeserializationStrategy<List<String>>, removed
                    )
                    seen1 = seen1 or 2
                }
                2 -> {
                    note = decoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note)
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(field)
            }
        }
        // A missing removed list gets no default: removed!! below throws NullPointerException when
        // the element never appeared.
        decoder.endStructure(descriptor)
        // dataNotice is optional: keep its default when it was absent
        return if (dataNotice != null) {
            TableDeleteResult(dataNotice = dataNotice, removed = removed!!, note = note)
        } else {
            TableDeleteResult(removed = removed!!, note = note)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TableDeleteResult.cachedSerializers
        // Order matches the descriptor: a string for dataNotice, the cached list serializer for
        // removed and a nullable string for note.
        return arrayOf(StringSerializer, serializers[1].value, StringSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: TableDeleteResult) {
        write(encoder, value)
    }

    override fun deserialize(decoder: Decoder): TableDeleteResult = read(decoder)
}
