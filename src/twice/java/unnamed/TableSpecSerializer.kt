/*
 * Converts TableSpec to and from kotlinx.serialization formats through one eight-element
 * descriptor that is built in init. That descriptor fixes element names and the indexes 0 to 7,
 * and serialize, deserialize and childSerializers all rely on the same order. serialize leaves the
 * field writing to TableSpec.writeSelf. deserialize gathers each element into a local, records in
 * a bitmask which elements arrived, and passes the mask and the values to the TableSpec
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.DiagramPlacement
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableSpec
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TableSpecSerializer : GeneratedSerializer<TableSpec> {
    override val descriptor: SerialDescriptor

    init {
        // The count of 8 must equal the number of addElement calls below, so adding or removing an
        // element means changing it too.
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.table.TableSpec", this, 8)
        // The flag marks optional elements: table and columns pass false and are required, while
        // the other six are optional.
        generatedDescriptor.addElement("table", false)
        generatedDescriptor.addElement("columns", false)
        generatedDescriptor.addElement("indexes", true)
        generatedDescriptor.addElement("checks", true)
        generatedDescriptor.addElement("foreignKeys", true)
        // an element annotation belongs to the element added just before it
        generatedDescriptor.pushAnnotation(ElementDescription("May refer to any table of the call"))
        generatedDescriptor.addElement("comment", true)
        generatedDescriptor.addElement("commentTags", true)
        generatedDescriptor.addElement("diagram", true)
        // This attaches to diagram, the last element added.
        generatedDescriptor.pushAnnotation(ElementDescription("Places the table on this diagram, x and y relative to its top-left item; by default right of its tables"))
        // This annotation applies to the class as a whole, so element order does not affect it.
        generatedDescriptor.pushClassAnnotation(TableSpecClassAnnotation())
        descriptor = generatedDescriptor
    }

    /**
     * Each beginStructure is matched by an endStructure on the same descriptor, and writeSelf
     * writes the elements in between using that descriptor's indexes.
     */
    override fun serialize(encoder: Encoder, value: TableSpec) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        TableSpec.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TableSpec {
        // This drives the loop below until decodeElementIndex returns -1, meaning there are no
        // more elements.
        var decoding = true
        // one bit per element that was read
        var seen = 0
        // Every element starts as null and stays null if the input omits it; list types are held
        // as List<*> and cast from the element serializers.
        var table: String? = null
        var columns: List<*>? = null
        var indexes: List<*>? = null
        var checks: List<*>? = null
        var foreignKeys: List<*>? = null
        var comment: String? = null
        var commentTags: List<*>? = null
        var placement: DiagramPlacement? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // These are looked up once per call. Entries 1, 2, 3, 4 and 6 supply the list serializers,
        // and the other entries go unused here.
        val lazySerializers = TableSpec.lazyChildSerializers()
        // In sequential mode the format supplies every element in descriptor order, so all eight
        // are read straight through and seen ends as 0xFF.
        if (compositeDecoder.decodeSequentially()) {
            table = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            // The current local, still null, is passed as the previous value, which the decoder
            // may use when merging.
            columns = compositeDecoder.decodeSerializableElement(descriptor, 1,
                lazySerializers[1].value as DeserializationStrategy<List<*>>, columns)
            seen = seen or 2
            indexes = compositeDecoder.decodeSerializableElement(descriptor, 2,
                lazySerializers[2].value as DeserializationStrategy<List<*>>, indexes)
            seen = seen or 4
            checks = compositeDecoder.decodeSerializableElement(descriptor, 3,
                lazySerializers[3].value as DeserializationStrategy<List<*>>, checks)
            seen = seen or 8
            foreignKeys = compositeDecoder.decodeSerializableElement(descriptor, 4,
                lazySerializers[4].value as DeserializationStrategy<List<*>>, foreignKeys)
            seen = seen or 0x10
            // comment and placement use the nullable decode because null is a valid value for
            // both.
            comment = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
                String.serializer(), comment)
            seen = seen or 0x20
            commentTags = compositeDecoder.decodeSerializableElement(descriptor, 6,
                lazySerializers[6].value as DeserializationStrategy<List<*>>, commentTags)
            seen = seen or 0x40
            placement = compositeDecoder.decodeNullableSerializableElement(descriptor, 7,
                DiagramPlacementSerializer, placement)
            seen = seen or 0x80
        } else {
            // Otherwise elements arrive by index, in any order, and optional ones may be missing.
            // A repeated index overwrites the earlier value and sets the same bit again.
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // Any index outside -1 to 7 throws UnknownFieldException, so endStructure below is
                // never reached.
                when (index) {
                    -1 -> decoding = false
                    // For example, input holding only table, columns and comment hits cases 0, 1
                    // and 5, which sets bits 1, 2 and 0x20. That makes seen 0x23, and the other
                    // locals stay null.
                    0 -> {
                        table = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        columns = compositeDecoder.decodeSerializableElement(descriptor, 1,
                            lazySerializers[1].value as DeserializationStrategy<List<*>>, columns)
                        seen = seen or 2
                    }
                    2 -> {
                        indexes = compositeDecoder.decodeSerializableElement(descriptor, 2,
                            lazySerializers[2].value as DeserializationStrategy<List<*>>, indexes)
                        seen = seen or 4
                    }
                    3 -> {
                        checks = compositeDecoder.decodeSerializableElement(descriptor, 3,
                            lazySerializers[3].value as DeserializationStrategy<List<*>>, checks)
                        seen = seen or 8
                    }
                    4 -> {
                        foreignKeys = compositeDecoder.decodeSerializableElement(descriptor, 4,
                            lazySerializers[4].value as DeserializationStrategy<List<*>>, foreignKeys)
                        seen = seen or 0x10
                    }
                    5 -> {
                        comment = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
                            String.serializer(), comment)
                        seen = seen or 0x20
                    }
                    6 -> {
                        commentTags = compositeDecoder.decodeSerializableElement(descriptor, 6,
                            lazySerializers[6].value as DeserializationStrategy<List<*>>, commentTags)
                        seen = seen or 0x40
                    }
                    7 -> {
                        placement = compositeDecoder.decodeNullableSerializableElement(descriptor, 7,
                            DiagramPlacementSerializer, placement)
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This runs after both branches, so the structure is closed only once every element has
        // been consumed.
        compositeDecoder.endStructure(descriptor)
        // The arguments are the mask, then the eight values in element order, then a trailing
        // null; bit n stands for element index n.
        return TableSpec(seen, table, columns, indexes, checks, foreignKeys, comment, commentTags, placement, null)
    }

    /**
     * Returns one serializer per element in descriptor order. The nullable wrappers at 5 and 7
     * match the nullable decode calls for comment and placement.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = TableSpec.lazyChildSerializers()
        return arrayOf(
            String.serializer(),
            lazySerializers[1].value as KSerializer<*>,
            lazySerializers[2].value as KSerializer<*>,
            lazySerializers[3].value as KSerializer<*>,
            lazySerializers[4].value as KSerializer<*>,
            String.serializer().nullable,
            lazySerializers[6].value as KSerializer<*>,
            DiagramPlacementSerializer.nullable,
        )
    }
}
