/*
 * Converts SchemaEntry values to and from any kotlinx.serialization format through a descriptor of
 * 11 indexed elements. serialize passes to writeEntry, which places SchemaEntry.write between
 * beginStructure and endStructure. deserialize passes to readEntry, which collects elements into
 * locals, sets one mask bit per element read and hands the mask and values to the SchemaEntry
 * constructor. Indices in the descriptor, in readEntry and in childSerializers have to match one
 * for one. name, tables and views are the required elements, and the other eight are optional.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaEntry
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
internal object SchemaEntrySerializer : GeneratedSerializer<SchemaEntry> {
    /**
     * The boolean in addElement marks an element as optional. Each pushAnnotation attaches to the
     * element just added, so the three descriptions belong to preScript, postScript and
     * materializedViews.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.SchemaEntry", this, 11).apply {
        addElement("name", false)
        addElement("catalog", true)
        addElement("comment", true)
        addElement("commentTags", true)
        addElement("options", true)
        addElement("specificationOptions", true)
        addElement("preScript", true)
        pushAnnotation(DescriptionAnnotation3("SQL that DbSchema writes before the schema's generated DDL, as stored"))
        addElement("postScript", true)
        pushAnnotation(DescriptionAnnotation3("SQL that DbSchema writes after the schema's generated DDL, as stored"))
        addElement("tables", false)
        addElement("views", false)
        addElement("materializedViews", true)
        pushAnnotation(DescriptionAnnotation3("Absent where the schema has none"))
        // Attached to the whole descriptor, not to materializedViews.
        pushClassAnnotation(AiToolModelMarkerBasil())
    }

    /**
     * SchemaEntry.write emits the elements, and endStructure must come after it to close the
     * structure opened here.
     */
    fun writeEntry(encoder: Encoder, value: SchemaEntry) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        SchemaEntry.write(value, composite, serialDesc)
        composite.endStructure(serialDesc)
    }

    /**
     * Reads in one of two modes chosen by the format. In both modes, an element that is never read
     * keeps its start value and leaves its mask bit clear.
     */
    fun readEntry(decoder: Decoder): SchemaEntry {
        val serialDesc = descriptor
        var isRead = true
        // Bit i is set once element i has been read
        var mask = 0
        var name: String? = null
        var catalog: String? = null
        var comment: String? = null
        var commentTags: List<String>? = null
        var options: String? = null
        var specificationOptions: String? = null
        var preScript: String? = null
        var postScript: String? = null
        // tables and views start at 0 rather than null, so only mask bits 256 and 512, not the
        // values, show whether they were read.
        var tables = 0
        var views = 0
        var materializedViews: Int? = null
        val composite = decoder.beginStructure(serialDesc)
        // Supplies the serializer for commentTags at index 3; every other element uses a builtin
        // serializer.
        val childSerializers = SchemaEntry.getChildSerializers()
        // In sequential mode every element is read once in index order, so the mask always ends at
        // 2047.
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(serialDesc, 0)
            mask = mask or 1
            catalog = composite.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), catalog)
            mask = mask or 2
            comment = composite.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), comment)
            mask = mask or 4
            // commentTags is decoded as nullable, so an explicit null keeps the list null while
            // still setting bit 8.
            commentTags = composite.decodeNullableSerializableElement(serialDesc, 3, childSerializers[3].value as DeserializationStrategy<List<String>?>, commentTags)
            mask = mask or 8
            options = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), options)
            mask = mask or 16
            specificationOptions = composite.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), specificationOptions)
            mask = mask or 32
            preScript = composite.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), preScript)
            mask = mask or 64
            postScript = composite.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), postScript)
            mask = mask or 128
            // The counts use the primitive int decoder, unlike the nullable materializedViews at
            // index 10.
            tables = composite.decodeIntElement(serialDesc, 8)
            mask = mask or 256
            views = composite.decodeIntElement(serialDesc, 9)
            mask = mask or 512
            materializedViews = composite.decodeNullableSerializableElement(serialDesc, 10, Int.serializer(), materializedViews)
            mask = mask or 1024
        } else {
            // Otherwise indices come in input order until decodeElementIndex returns -1. A
            // repeated index overwrites the earlier value, and its bit stays set.
            while (isRead) {
                val elementIndex = composite.decodeElementIndex(serialDesc)
                // Any other index throws UnknownFieldException. Input holding only name, tables
                // and views ends with mask 1 or 256 or 512 = 769.
                when (elementIndex) {
                    -1 -> isRead = false
                    0 -> {
                        name = composite.decodeStringElement(serialDesc, 0)
                        mask = mask or 1
                    }
                    1 -> {
                        catalog = composite.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), catalog)
                        mask = mask or 2
                    }
                    2 -> {
                        comment = composite.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), comment)
                        mask = mask or 4
                    }
                    3 -> {
                        commentTags = composite.decodeNullableSerializableElement(serialDesc, 3, childSerializers[3].value as DeserializationStrategy<List<String>?>, commentTags)
                        mask = mask or 8
                    }
                    4 -> {
                        options = composite.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), options)
                        mask = mask or 16
                    }
                    5 -> {
                        specificationOptions = composite.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), specificationOptions)
                        mask = mask or 32
                    }
                    6 -> {
                        preScript = composite.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), preScript)
                        mask = mask or 64
                    }
                    7 -> {
                        postScript = composite.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), postScript)
                        mask = mask or 128
                    }
                    8 -> {
                        tables = composite.decodeIntElement(serialDesc, 8)
                        mask = mask or 256
                    }
                    9 -> {
                        views = composite.decodeIntElement(serialDesc, 9)
                        mask = mask or 512
                    }
                    10 -> {
                        materializedViews = composite.decodeNullableSerializableElement(serialDesc, 10, Int.serializer(), materializedViews)
                        mask = mask or 1024
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Closed after the last read and before the result is built.
        composite.endStructure(serialDesc)
        // The mask precedes the values, so the constructor receives which elements were present.
        return SchemaEntry(mask, name, catalog, comment, commentTags, options, specificationOptions, preScript, postScript, tables, views, materializedViews, null)
    }

    /**
     * Ordered to match the descriptor indices. Optional elements are wrapped with nullable, and
     * tables and views stay plain Int. Index 3 is cast from the lazy entry in SchemaEntry before
     * being made nullable.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val childSerializers = SchemaEntry.getChildSerializers()
        return arrayOf(
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            (childSerializers[3].value as KSerializer<List<String>>).nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer(),
            Int.serializer(),
            Int.serializer().nullable
        )
    }

    /**
     * Delegates to writeEntry, which does the whole encoding.
     */
    override fun serialize(encoder: Encoder, value: SchemaEntry) {
        writeEntry(encoder, value)
    }

    /**
     * Delegates to readEntry, which does the whole decoding.
     */
    override fun deserialize(decoder: Decoder): SchemaEntry {
        return readEntry(decoder)
    }
}
