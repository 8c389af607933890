/*
 * Converts TablePrimaryKey to and from kotlinx.serialization formats with two required elements:
 * name and columns. The columns list serializer is taken lazily from the model's own
 * childSerializers array. The class carries AiToolModelMarkerGrove instead of the marker used by
 * the table list types, and its elements have no description annotations. Writing delegates to
 * write$Self. Reading records the fields seen in a mask passed to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TablePrimaryKey
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TablePrimaryKeySerializer : GeneratedSerializer<TablePrimaryKey> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TablePrimaryKey", this, 2).also {
        it.addElement("name", false)
        it.addElement("columns", false)
        it.pushClassAnnotation(AiToolModelMarkerGrove())
    }

    /**
     * Index 1 forces the model's lazy serializer for the list of column names.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer, TablePrimaryKey.childSerializers()[1].value
        )
    }

    override fun serialize(encoder: Encoder, value: TablePrimaryKey) {
        val serialDesc: SerialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        TablePrimaryKey.`write$Self`(value, output, serialDesc)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): TablePrimaryKey {
        // Bit 1 is name and bit 2 is columns. A key with both fields gives 3, and one missing
        // columns gives 1.
        var seenBits1 = 0
        val serialDesc: SerialDescriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDesc)
        var name: String? = null
        var columns: List<String>? = null
        // The array is fetched once per call and reused by both decoding paths.
        val __serializers: Array<Lazy<KSerializer<*>>> = TablePrimaryKey.childSerializers()
        var done = true
        if (input.decodeSequentially()) {
            name = input.decodeStringElement(serialDesc, 0)
            seenBits1 = seenBits1 or 1
            // The unchecked cast relies on index 1 holding the serializer for List<String>.
            columns = input.decodeSerializableElement(serialDesc, 1, __serializers[1].value as DeserializationStrategy<List<String>>, columns)
            seenBits1 = seenBits1 or 2
        } else {
            // Loops until -1; any index other than 0 or 1 throws UnknownFieldException.
            while (done) {
                when (val index1: Int = input.decodeElementIndex(serialDesc)) {
                    -1 -> done = false
                    0 -> {
                        name = input.decodeStringElement(serialDesc, 0)
                        seenBits1 = seenBits1 or 1
                    }
                    1 -> {
                        columns = input.decodeSerializableElement(serialDesc, 1, __serializers[1].value as DeserializationStrategy<List<String>>, columns)
                        seenBits1 = seenBits1 or 2
                    }
                    else -> throw UnknownFieldException(index1)
                }
            }
        }
        input.endStructure(serialDesc)
        // columns may still be null when bit 2 is clear; the mask tells the constructor which
        // fields arrived.
        return TablePrimaryKey(seenBits1, name, columns, null)
    }
}
