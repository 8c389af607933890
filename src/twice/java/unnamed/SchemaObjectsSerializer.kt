/*
 * Converts SchemaObjects to and from kotlinx.serialization encoders and decoders as a structure of
 * four elements: schema, tables, views and leftOut. Writing hands the value to
 * SchemaObjects.writeSelf between one beginStructure and endStructure pair. Reading fills local
 * values element by element and records each element seen in a bit mask, then passes the mask and
 * the values to the SchemaObjects constructor. The descriptor's element order, indexes 0 to 3,
 * must match the child serializers and every decoding branch.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.SchemaObjects

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SchemaObjectsSerializer : GeneratedSerializer<SchemaObjects> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.read.SchemaObjects", this, 4).apply {
            addElement("schema", false)
            // Each pushAnnotation attaches to the element added just before it, so this
            // description belongs to schema, and the next two belong to views and leftOut.
            pushAnnotation(DescriptionAnnotation5("Named as the database tools take it"))
            addElement("tables", false)
            addElement("views", false)
            pushAnnotation(DescriptionAnnotation5("Views and materialized views"))
            // Only leftOut is optional, so input without it keeps the default 0 and leaves bit 8
            // of the mask clear.
            addElement("leftOut", true)
            pushAnnotation(DescriptionAnnotation5("This schema's names left out past the first 1000 of the whole answer, tables before views"))
            pushClassAnnotation(SerializableAnnotation2())
        }

    fun write(encoder: Encoder, value: SchemaObjects) {
        val composite = encoder.beginStructure(descriptor)
        SchemaObjects.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun read(decoder: Decoder): SchemaObjects {
        var decoding = true
        // Bit 1 marks schema, 2 tables, 4 views and 8 leftOut; for example, input carrying
        // everything except leftOut ends with 7.
        var seen = 0
        var schema: String? = null
        var tables: List<String>? = null
        var views: List<String>? = null
        var leftOut = 0
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = SchemaObjects.getChildSerializers()
        // A sequential format gives all four elements in descriptor order, so they are read by
        // fixed index and the mask always ends at 15.
        if (composite.decodeSequentially()) {
            schema = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            tables = composite.decodeSerializableElement(
                descriptor, 1, childSerializers[1].value as DeserializationStrategy<List<String>>, tables,
            )
            seen = seen or 2
            views = composite.decodeSerializableElement(
                descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<String>>, views,
            )
            seen = seen or 4
            leftOut = composite.decodeIntElement(descriptor, 3)
            seen = seen or 8
        } else {
            while (decoding) {
                // Otherwise the decoder names each element's index until DECODE_DONE; a repeated
                // element overwrites the earlier value, and an index above 3 throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        schema = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        tables = composite.decodeSerializableElement(
                            descriptor, 1, childSerializers[1].value as DeserializationStrategy<List<String>>, tables,
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        views = composite.decodeSerializableElement(
                            descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<String>>, views,
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        leftOut = composite.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return SchemaObjects(seen, schema, tables, views, leftOut, null)
    }

    /**
     * The order must follow the descriptor indexes.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = SchemaObjects.getChildSerializers()
        return arrayOf(StringSerializer, childSerializers[1].value, childSerializers[2].value, IntSerializer)
    }

    override fun serialize(encoder: Encoder, value: SchemaObjects) { write(encoder, value) }

    override fun deserialize(decoder: Decoder): SchemaObjects = read(decoder)
}
