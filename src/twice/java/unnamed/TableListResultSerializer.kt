/*
 * Converts TableListResult to and from kotlinx.serialization formats with four elements:
 * dataNotice, tables, total and nextOffset. tables and total are required. dataNotice and
 * nextOffset are optional, and nextOffset may be null. The list serializer for tables comes lazily
 * from the model's own childSerializers array and is used both when describing children and when
 * decoding. Reading builds a field mask for the constructor the same way the other serializers
 * here do.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListEntry
import com.alravia.dbschema.ai.domain.tool.model.read.TableListResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TableListResultSerializer : GeneratedSerializer<TableListResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TableListResult", this, 4).also {
        // dataNotice is index 0 even though the tool never sets it, so the other indices shift:
        // tables is 1, total 2, nextOffset 3.
        it.addElement("dataNotice", true)
        it.addElement("tables", false)
        it.addElement("total", false)
        it.addElement("nextOffset", true)
        // Attaches to nextOffset, the element just added.
        it.pushAnnotation(ToolDescriptionAnnotation8(value = "Absent on the last page"))
        it.pushClassAnnotation(AiToolModelMarkerDune())
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 1 forces the model's lazy list serializer for the tables element; the other three
        // are fixed serializers.
        return arrayOf(
            StringSerializer, TableListResult.childSerializers()[1].value, IntSerializer, IntSerializer.nullable
        )
    }

    override fun serialize(encoder: Encoder, value: TableListResult) {
        val serialDesc: SerialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        TableListResult.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    /**
     * Bits are 1 dataNotice, 2 tables, 4 total and 8 nextOffset. A last page sent without
     * dataNotice and nextOffset gives 2 or 4 = 6.
     */
    override fun deserialize(decoder: Decoder): TableListResult {
        var seenBits1 = 0
        val serialDesc: SerialDescriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDesc)
        var dataNotice: String? = null
        var tables: List<TableListEntry>? = null
        var total: Int = 0
        var nextOffset: Int? = null
        // The array is fetched once per call, and only index 1 is used.
        val __serializers: Array<Lazy<KSerializer<*>>> = TableListResult.childSerializers()
        var done = true
        if (input.decodeSequentially()) {
            // dataNotice is read as a non-null string even though it is optional.
            dataNotice = input.decodeStringElement(serialDesc, 0)
            seenBits1 = seenBits1 or 1
            // The unchecked cast relies on index 1 holding the serializer for the tables list; the
            // current tables value is passed as the previous value.
            tables = input.decodeSerializableElement(serialDesc, 1, __serializers[1].value as DeserializationStrategy<List<TableListEntry>>, tables)
            seenBits1 = seenBits1 or 2
            total = input.decodeIntElement(serialDesc, 2)
            seenBits1 = seenBits1 or 4
            // nextOffset accepts an explicit null as well as a number.
            nextOffset = input.decodeNullableSerializableElement(serialDesc, 3, IntSerializer, nextOffset)
            seenBits1 = seenBits1 or 8
        } else {
            // Fields may come in any order; -1 ends the loop and unknown indices throw
            // UnknownFieldException.
            while (done) {
                when (val index1: Int = input.decodeElementIndex(serialDesc)) {
                    -1 -> done = false
                    0 -> {
                        dataNotice = input.decodeStringElement(serialDesc, 0)
                        seenBits1 = seenBits1 or 1
                    }
                    1 -> {
                        tables = input.decodeSerializableElement(serialDesc, 1, __serializers[1].value as DeserializationStrategy<List<TableListEntry>>, tables)
                        seenBits1 = seenBits1 or 2
                    }
                    2 -> {
                        total = input.decodeIntElement(serialDesc, 2)
                        seenBits1 = seenBits1 or 4
                    }
                    3 -> {
                        nextOffset = input.decodeNullableSerializableElement(serialDesc, 3, IntSerializer, nextOffset)
                        seenBits1 = seenBits1 or 8
                    }
                    else -> throw UnknownFieldException(index1)
                }
            }
        }
        input.endStructure(serialDesc)
        // tables may still be null here when bit 2 is clear, and the constructor receives the mask
        // to decide how to treat it.
        return TableListResult(seenBits1, dataNotice, tables, total, nextOffset, null)
    }
}
