/*
 * Converts DiagramCreateResult to and from kotlinx.serialization formats. The descriptor is built
 * once in init and lists three elements: dataNotice, path and tables. Their indices match the
 * branches in deserialize and the entries of childSerializers. Writing hands field output to
 * DiagramCreateResult.writeSelf, while reading collects fields into locals and a presence mask
 * before calling the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object DiagramCreateResultSerializer : GeneratedSerializer<DiagramCreateResult> {
    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateResult", this, 3)
        // The true flag marks dataNotice optional, while path and tables are required.
        generatedDescriptor.addElement("dataNotice", true)
        generatedDescriptor.addElement("path", false)
        generatedDescriptor.addElement("tables", false)
        generatedDescriptor.pushClassAnnotation(DiagramCreateResultClassAnnotation())
        descriptor = generatedDescriptor
    }

    override fun serialize(encoder: Encoder, value: DiagramCreateResult) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        DiagramCreateResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DiagramCreateResult {
        val descriptor = this.descriptor
        var reading = true
        // Bit mask of the fields read: 1 for dataNotice, 2 for path and 4 for tables. Input
        // holding only path and tables gives 6.
        var seen = 0
        var dataNotice: String? = null
        var path: String? = null
        var tables: List<String>? = null
        val composite = decoder.beginStructure(descriptor)
        val serializers = DiagramCreateResult.lazyChildSerializers()
        // Formats that supply every element in declared order are read straight through, without
        // asking for indices.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            path = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            tables = composite.decodeSerializableElement(descriptor, 2,
                serializers[2].value as DeserializationStrategy<List<String>>, tables)
            seen = seen or 4
        } else {
            while (reading) {
                // Keys may arrive in any order. A repeated string key overwrites the earlier
                // value, and an index outside 0 to 2 throws UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        path = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The tables read so far are passed as the previous value, so a repeated
                        // key is handed the earlier list.
                        tables = composite.decodeSerializableElement(descriptor, 2,
                            serializers[2].value as DeserializationStrategy<List<String>>, tables)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask goes along with the values so the constructor can tell absent fields from read
        // ones.
        return DiagramCreateResult(seen, dataNotice, path, tables, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DiagramCreateResult.lazyChildSerializers()
        // The order must follow the element indices; tables uses the serializer at index 2 of the
        // shared lazy list.
        return arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), serializers[2].value)
    }
}
