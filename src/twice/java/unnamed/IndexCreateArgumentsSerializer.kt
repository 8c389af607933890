/*
 * Reads and writes IndexCreateArguments with kotlinx.serialization, using a descriptor of three
 * required elements: projectId, schema and indexes. The descriptor also carries AiToolDescription
 * texts on projectId and indexes, plus a class-level model annotation. Writing is handed to
 * IndexCreateArguments.writeSelf. Reading collects each element and records which ones arrived as
 * bits in seen, which the constructor receives along with the values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateArguments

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

object IndexCreateArgumentsSerializer : GeneratedSerializer<IndexCreateArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateArguments",
            this,
            3
        ).also { descriptor ->
            descriptor.addElement("projectId", false)
            // pushAnnotation attaches to the element added just before it, so each call must stay
            // right after its addElement.
            descriptor.pushAnnotation(AiToolDescriptionImpl("The project's id from project_list_open"))
            descriptor.addElement("schema", false)
            descriptor.addElement("indexes", false)
            descriptor.pushAnnotation(AiToolDescriptionImpl("One or more; at most 100"))
            descriptor.pushClassAnnotation(AiToolModelImpl())
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = IndexCreateArguments.lazyChildSerializers()
        // The order must match element indexes 0 to 2. Both strings use StringSerializer, while
        // indexes takes the list serializer that the class supplies.
        return arrayOf(StringSerializer, StringSerializer, serializers[2].value)
    }

    override fun serialize(encoder: Encoder, value: IndexCreateArguments) {
        val serialDescriptor: SerialDescriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        IndexCreateArguments.writeSelf(value, composite, serialDescriptor)
        composite.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): IndexCreateArguments {
        val serialDescriptor: SerialDescriptor = descriptor
        var reading = true
        var seen = 0
        var projectId: String? = null
        var schema: String? = null
        var indexes: List<*>? = null
        val composite: CompositeDecoder = decoder.beginStructure(serialDescriptor)
        val serializers = IndexCreateArguments.lazyChildSerializers()
        // In sequential mode the format gives the elements in index order without element indexes,
        // so all three are read straight through.
        if (composite.decodeSequentially()) {
            projectId = composite.decodeStringElement(serialDescriptor, 0)
            // Elements 0, 1 and 2 set bits 1, 2 and 4, so reading all three gives seen = 7.
            seen = seen or 1
            schema = composite.decodeStringElement(serialDescriptor, 1)
            seen = seen or 2
            // The current indexes value is passed as the previous value, which is still null on
            // this path.
            indexes = composite.decodeSerializableElement(
                serialDescriptor, 2, serializers[2].value as DeserializationStrategy<List<*>?>, indexes
            )
            seen = seen or 4
        } else {
            while (reading) {
                val elementIndex: Int = composite.decodeElementIndex(serialDescriptor)
                when (elementIndex) {
                    -1 -> reading = false
                    0 -> {
                        projectId = composite.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        schema = composite.decodeStringElement(serialDescriptor, 1)
                        seen = seen or 2
                    }

                    2 -> {
                        indexes = composite.decodeSerializableElement(
                            serialDescriptor, 2, serializers[2].value as DeserializationStrategy<List<*>?>, indexes
                        )
                        seen = seen or 4
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }

        composite.endStructure(serialDescriptor)
        // Absent elements stay null here, and seen tells the constructor which ones came. For
        // example, seen = 3 means indexes was never read.
        return IndexCreateArguments(seen, projectId, schema, indexes, null)
    }
}
