/*
 * Converts TableGetEntry to and from any kotlinx.serialization format as one structure of 18
 * indexed elements. The descriptor fixes each element's name, index, optionality and description
 * annotations, and read, childSerializers and TableGetEntry.getChildSerializers all address
 * elements by those same indices. serialize goes through write, which wraps
 * TableGetEntry.writeSelf in a single structure. deserialize goes through read, which gathers
 * elements into locals and records in a bit mask which ones arrived. It then hands the mask and
 * the values to a TableGetEntry constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetEntry
import com.alravia.dbschema.ai.domain.tool.model.read.TablePrimaryKey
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

/**
 * Singleton serializer, and the object that TableGetEntryCompanion.serializer() returns.
 */
public object TableGetEntrySerializer : GeneratedSerializer<TableGetEntry> {
    /**
     * Elements are added in index order, 0 to 17, so the position of each addElement call is the
     * index that read and childSerializers use. Moving one means renumbering both. The second
     * argument marks an element as optional, and name, schema, kind and columns are the only
     * elements passed false. Each pushAnnotation attaches its description to the element added
     * just before it, not to the one after.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.TableGetEntry", this, 18).apply {
        addElement("name", false)
        addElement("schema", false)
        addElement("kind", false)
        // This description belongs to kind, the element added just above.
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="TABLE, VIEW or MATERIALIZED_VIEW; object_get answers a view's definition"))
        addElement("type", true)
        // This description belongs to type, not to comment.
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="Absent for an ordinary table"))
        addElement("comment", true)
        addElement("commentTags", true)
        addElement("options", true)
        addElement("specificationOptions", true)
        addElement("preScript", true)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="SQL that DbSchema writes before the table's generated DDL, as stored"))
        addElement("postScript", true)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="SQL that DbSchema writes after the table's generated DDL, as stored"))
        addElement("superTable", true)
        // This attaches to superTable, and superTableDiscriminator, added next, carries no
        // description.
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="The table that this one inherits from in a logical design, as schema.table"))
        addElement("superTableDiscriminator", true)
        addElement("columns", false)
        // This attaches to columns, the last of the four required elements.
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="In order; each sub-column follows its parent"))
        addElement("primaryKey", true)
        addElement("indexes", true)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="The indexes other than the primary key"))
        addElement("checkConstraints", true)
        addElement("foreignKeys", true)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="The foreign keys that leave this table"))
        addElement("incomingForeignKeys", true)
        pushAnnotation(ArgumentDescriptionAnnotation(argDesc="The foreign keys of other tables that reference this one"))
        // This is a class-level annotation, kept apart from the per-element ones pushed above.
        this.pushClassAnnotation(AiToolModelMarkerGrove())
    }
    /**
     * Only opens and closes the structure with this descriptor. Which elements are written, and
     * how, is left to TableGetEntry.writeSelf, which has to use the same indices as the
     * descriptor.
     */
    public fun write(encoder: Encoder, self: TableGetEntry) {
        val fd = this.descriptor
        val output: CompositeEncoder = encoder.beginStructure(fd)
        TableGetEntry.writeSelf(self, output, fd)
        output.endStructure(fd)
    }
    /**
     * Builds a TableGetEntry from whichever of the two decoding paths the format supports. Both
     * paths fill the same locals and the same presence mask.
     */
    public fun read(decoder: Decoder): TableGetEntry {
        val fd = descriptor
        // Looked up once per call. Entries 2, 5, 12 and 14 to 17 are used here, each unwrapped
        // with .value at its element's index.
        val lazyDescriptors = TableGetEntry.getChildSerializers()
        val input: CompositeDecoder = decoder.beginStructure(fd)
        // Bit i is set once element i has been read
        var seen = 0
        // Each local stays null unless its element is read. The constructor therefore gets null
        // both for absent optional elements and for required ones that the input left out.
        var name: String? = null
        var schema: String? = null
        var kind: ModelObjectKind? = null
        var type: String? = null
        var comment: String? = null
        var commentTags: List<String?>? = null
        var options: String? = null
        var specificationOptions: String? = null
        var preScript: String? = null
        var postScript: String? = null
        var superTable: String? = null
        var superTableDiscriminator: String? = null
        var columns: List<Any?>? = null
        var primaryKey: TablePrimaryKey? = null
        var indexes: List<Any?>? = null
        var checkConstraints: List<Any?>? = null
        var foreignKeys: List<Any?>? = null
        var incomingForeignKeys: List<Any?>? = null
        // A decoder that answers true promises every element in index order. Each one is then read
        // exactly once without asking for indices, and the mask is set to 0x3FFFF, the low 18
        // bits, one per element.
        if (input.decodeSequentially()) {
            name = input.decodeStringElement(fd, 0)
            schema = input.decodeStringElement(fd, 1)
            // The current local, still null at this point, is passed in as the previous value.
            kind = input.decodeSerializableElement(fd, 2, lazyDescriptors[2].value, kind)
            type = input.decodeNullableSerializableElement(fd, 3, StringSerializer, type)
            comment = input.decodeNullableSerializableElement(fd, 4, StringSerializer, comment)
            commentTags = input.decodeNullableSerializableElement(fd, 5, lazyDescriptors[5].value, commentTags)
            options = input.decodeNullableSerializableElement(fd, 6, StringSerializer, options)
            specificationOptions = input.decodeNullableSerializableElement(fd, 7, StringSerializer, specificationOptions)
            preScript = input.decodeNullableSerializableElement(fd, 8, StringSerializer, preScript)
            postScript = input.decodeNullableSerializableElement(fd, 9, StringSerializer, postScript)
            superTable = input.decodeNullableSerializableElement(fd, 10, StringSerializer, superTable)
            superTableDiscriminator = input.decodeNullableSerializableElement(fd, 11, StringSerializer, superTableDiscriminator)
            // columns is required, so like kind it uses decodeSerializableElement with no nullable
            // wrapper.
            columns = input.decodeSerializableElement(fd, 12, lazyDescriptors[12].value, columns)
            primaryKey = input.decodeNullableSerializableElement(fd, 13, TablePrimaryKeySerializer, primaryKey)
            indexes = input.decodeNullableSerializableElement(fd, 14, lazyDescriptors[14].value, indexes)
            checkConstraints = input.decodeNullableSerializableElement(fd, 15, lazyDescriptors[15].value, checkConstraints)
            foreignKeys = input.decodeNullableSerializableElement(fd, 16, lazyDescriptors[16].value, foreignKeys)
            incomingForeignKeys = input.decodeNullableSerializableElement(fd, 17, lazyDescriptors[17].value, incomingForeignKeys)
            // Every element was read
            seen = 0x3FFFF
        } else {
            // Otherwise the decoder names each element by its index, in whatever order the input
            // holds them, and -1 ends the structure. Each case stores the value and sets bit 1 shl
            // index, so primaryKey at 13 sets 0x2000. An element that repeats is decoded again
            // with its earlier value passed in. An index outside 0 to 17 throws
            // UnknownFieldException.
            while (true) {
                val idx = input.decodeElementIndex(fd)
                when (idx) {
                    -1 -> break
                    // name and schema are plain strings and are read directly, without an element
                    // serializer.
                    0 -> { name = input.decodeStringElement(fd, 0); seen = seen or 0x1 }
                    1 -> { schema = input.decodeStringElement(fd, 1); seen = seen or 0x2 }
                    2 -> { kind = input.decodeSerializableElement(fd, 2, lazyDescriptors[2].value, kind); seen = seen or 0x4 }
                    3 -> { type = input.decodeNullableSerializableElement(fd, 3, StringSerializer, type); seen = seen or 0x8 }
                    4 -> { comment = input.decodeNullableSerializableElement(fd, 4, StringSerializer, comment); seen = seen or 0x10 }
                    5 -> { commentTags = input.decodeNullableSerializableElement(fd, 5, lazyDescriptors[5].value, commentTags); seen = seen or 0x20 }
                    6 -> { options = input.decodeNullableSerializableElement(fd, 6, StringSerializer, options); seen = seen or 0x40 }
                    7 -> { specificationOptions = input.decodeNullableSerializableElement(fd, 7, StringSerializer, specificationOptions); seen = seen or 0x80 }
                    8 -> { preScript = input.decodeNullableSerializableElement(fd, 8, StringSerializer, preScript); seen = seen or 0x100 }
                    9 -> { postScript = input.decodeNullableSerializableElement(fd, 9, StringSerializer, postScript); seen = seen or 0x200 }
                    10 -> { superTable = input.decodeNullableSerializableElement(fd, 10, StringSerializer, superTable); seen = seen or 0x400 }
                    11 -> { superTableDiscriminator = input.decodeNullableSerializableElement(fd, 11, StringSerializer, superTableDiscriminator); seen = seen or 0x800 }
                    12 -> { columns = input.decodeSerializableElement(fd, 12, lazyDescriptors[12].value, columns); seen = seen or 0x1000 }
                    13 -> { primaryKey = input.decodeNullableSerializableElement(fd, 13, TablePrimaryKeySerializer, primaryKey); seen = seen or 0x2000 }
                    14 -> { indexes = input.decodeNullableSerializableElement(fd, 14, lazyDescriptors[14].value, indexes); seen = seen or 0x4000 }
                    15 -> { checkConstraints = input.decodeNullableSerializableElement(fd, 15, lazyDescriptors[15].value, checkConstraints); seen = seen or 0x8000 }
                    16 -> { foreignKeys = input.decodeNullableSerializableElement(fd, 16, lazyDescriptors[16].value, foreignKeys); seen = seen or 0x10000 }
                    // Index 17, the last element, sets 0x20000, the top bit of the 18.
                    17 -> { incomingForeignKeys = input.decodeNullableSerializableElement(fd, 17, lazyDescriptors[17].value, incomingForeignKeys); seen = seen or 0x20000 }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // Called only after the last element on either path, and before the object is built.
        input.endStructure(fd)
        // The mask goes first, then the 18 values in descriptor index order, then a trailing null.
        // Reordering the descriptor means reordering these arguments too.
        return TableGetEntry(
            seen,
            name,
            schema,
            kind,
            type,
            comment,
            commentTags,
            options,
            specificationOptions,
            preScript,
            postScript,
            superTable,
            superTableDiscriminator,
            columns,
            primaryKey,
            indexes,
            checkConstraints,
            foreignKeys,
            incomingForeignKeys,
            null
        )
    }
    /**
     * Returns one serializer per element, in index order, matching how read decodes each element.
     * Indices 0, 1, 2 and 12 stay non-null, while every other entry is wrapped with nullable.
     * Entries 2, 5, 12 and 14 to 17 come from TableGetEntry.getChildSerializers; the rest are
     * StringSerializer or TablePrimaryKeySerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazyDescriptors = TableGetEntry.getChildSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            lazyDescriptors[2].value,
            StringSerializer.nullable,
            StringSerializer.nullable,
            lazyDescriptors[5].value.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            lazyDescriptors[12].value,
            TablePrimaryKeySerializer.nullable,
            lazyDescriptors[14].value.nullable,
            lazyDescriptors[15].value.nullable,
            lazyDescriptors[16].value.nullable,
            lazyDescriptors[17].value.nullable
        )
    }
    /**
     * Delegates to write.
     */
    override fun serialize(encoder: Encoder, value: TableGetEntry) {
        return write(encoder, value)
    }
    /**
     * Delegates to read.
     */
    override fun deserialize(decoder: Decoder): TableGetEntry {
        return read(decoder)
    }
}
