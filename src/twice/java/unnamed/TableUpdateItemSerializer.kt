/*
 * Reads and writes TableUpdateItem as a structure of eight indexed elements, in the way the
 * kotlinx.serialization plugin's serializers do. The descriptor fixes the element names and order,
 * and decodeItem, childSerializers and TableUpdateItem.write must all use the same index for each
 * field. Encoding hands the field writes to TableUpdateItem.write. Decoding fills local variables,
 * either in one sequential pass or by index until the decoder reports the end, and then calls the
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.TableRef
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableKind
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateItem
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer for TableUpdateItem.
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TableUpdateItemSerializer : GeneratedSerializer<TableUpdateItem> {
    /**
     * Only table is required; the true flag marks every other element optional, so it may be
     * absent from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.table.TableUpdateItem", this, 8).apply {
        addElement("table", false)
        addElement("comment", true)
        addElement("commentTags", true)
        // pushAnnotation attaches to the element added last, so this documentation belongs to
        // commentTags.
        pushAnnotation(Documentation("Replaces every comment tag of the table"))
        addElement("options", true)
        addElement("type", true)
        addElement("superTable", true)
        addElement("removeSuperTable", true)
        addElement("discriminator", true)
        pushClassAnnotation(SerialMetadata())
    }

    fun encodeItem(encoder: Encoder, item: TableUpdateItem) {
        val composite = encoder.beginStructure(descriptor)
        TableUpdateItem.write(item, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeItem(decoder: Decoder): TableUpdateItem {
        val composite = decoder.beginStructure(descriptor)
        // Elements 2 and 4 take their serializers from the class's own lazily held ones, which is
        // why they are read through value and cast back.
        val serializers = TableUpdateItem.childSerializers
        var table: String? = null
        var comment: String? = null
        var commentTags: List<String>? = null
        var options: String? = null
        var type: TableKind? = null
        var superTable: TableRef? = null
        // These defaults match what an absent optional element means: null, and false for
        // removeSuperTable.
        var removeSuperTable = false
        var discriminator: String? = null
        // Sequential decoding applies only when the format promises every element in index order,
        // so each index is read exactly once without asking the decoder for it.
        if (composite.decodeSequentially()) {
            table = composite.decodeStringElement(descriptor, 0)
            comment = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), comment)
            commentTags = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2].value, commentTags) as List<String>?
            options = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), options)
            type = composite.decodeNullableSerializableElement(descriptor, 4, serializers[4].value, type) as TableKind?
            superTable = composite.decodeNullableSerializableElement(descriptor, 5, TableRefSerializer, superTable)
            removeSuperTable = composite.decodeBooleanElement(descriptor, 6)
            discriminator = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), discriminator)
        } else {
            var loop = true
            while (loop) {
                // -1 is the decoder's end-of-structure marker; elements may arrive in any order,
                // and absent ones keep their defaults.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> loop = false
                    0 -> table = composite.decodeStringElement(descriptor, 0)
                    1 -> comment = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), comment)
                    2 -> commentTags = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2].value, commentTags) as List<String>?
                    3 -> options = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), options)
                    4 -> type = composite.decodeNullableSerializableElement(descriptor, 4, serializers[4].value, type) as TableKind?
                    5 -> superTable = composite.decodeNullableSerializableElement(descriptor, 5, TableRefSerializer, superTable)
                    6 -> removeSuperTable = composite.decodeBooleanElement(descriptor, 6)
                    7 -> discriminator = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), discriminator)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A missing table fails here with the descriptor's serial name; every other field is
        // passed as decoded or left at its default.
        return TableUpdateItem(
            table ?: throw MissingFieldException("table", descriptor.serialName),
            comment, commentTags, options, type, superTable, removeSuperTable, discriminator
        )
    }

    /**
     * These follow the same index order as the descriptor, with each optional element wrapped as
     * nullable except removeSuperTable, which is a plain Boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = TableUpdateItem.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer().nullable,
            serializers[2].value.nullable,
            String.serializer().nullable,
            serializers[4].value.nullable,
            TableRefSerializer.nullable,
            Boolean.serializer(),
            String.serializer().nullable,
        )
    }

    override fun serialize(encoder: Encoder, value: TableUpdateItem) = encodeItem(encoder, value)

    override fun deserialize(decoder: Decoder): TableUpdateItem = decodeItem(decoder)
}
