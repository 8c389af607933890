/*
 * Converts ObjectGetArguments to and from kotlinx.serialization formats with the same index-based
 * scheme as ModelSearchResultSerializer. It has three required elements, projectId, schema and
 * objects, and each carries a description for the tool caller. Encoding goes through
 * ObjectGetArguments.writeSelf. Decoding collects the values and a mask of those read and passes
 * them to the ObjectGetArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetArguments
import kotlinx.serialization.DeserializationStrategy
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

@OptIn(InternalSerializationApi::class)
object ObjectGetArgumentsSerializer : GeneratedSerializer<ObjectGetArguments> {

    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetArguments",
            this,
            3
        )
        // false marks all three elements as required. Each addElement is followed by its own
        // pushAnnotation because an annotation attaches to the element added last; moving one call
        // would shift the descriptions onto the wrong elements.
        serialDescriptor.addElement("projectId", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(description = "The project's id from project_list_open"))
        serialDescriptor.addElement("schema", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(description = "Name, or catalog.name where two catalogs hold the name"))
        serialDescriptor.addElement("objects", false)
        serialDescriptor.pushAnnotation(AiToolDescriptionAnnotation(description = "One or more; at most 100"))
        serialDescriptor.pushClassAnnotation(ComponentSerializer())
        descriptor = serialDescriptor
    }

    override fun serialize(encoder: Encoder, value: ObjectGetArguments) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        ObjectGetArguments.writeSelf(value, compositeEncoder, serialDescriptor)
        compositeEncoder.endStructure(serialDescriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ObjectGetArguments {
        val serialDescriptor = descriptor
        var reading = true
        var seenElements = 0
        // These locals stay null for any element that is not read. Which elements were read is
        // tracked in seenElements bits 1, 2 and 4.
        var projectId: String? = null
        var schema: String? = null
        var objects: List<String>? = null
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val serializers = ObjectGetArguments.childSerializers()
        // Sequential formats supply all three elements in order, so each is decoded by its fixed
        // index.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(serialDescriptor, 0)
            seenElements = seenElements or 1
            schema = compositeDecoder.decodeStringElement(serialDescriptor, 1)
            seenElements = seenElements or 2
            // The serializer for the objects list comes from ObjectGetArguments' lazy child
            // serializers.
            objects = compositeDecoder.decodeSerializableElement(
                serialDescriptor, 2,
                serializers[2].value as DeserializationStrategy<List<String>>, objects
            )
            seenElements = seenElements or 4
        } else {
            while (reading) {
                // Other formats report indices one at a time until DECODE_DONE. An index above 2
                // throws UnknownFieldException, and a repeated projectId or schema replaces the
                // earlier value.
                when (val index = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        schema = compositeDecoder.decodeStringElement(serialDescriptor, 1)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        objects = compositeDecoder.decodeSerializableElement(
                            serialDescriptor, 2,
                            serializers[2].value as DeserializationStrategy<List<String>>, objects
                        )
                        seenElements = seenElements or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // With every element read, the mask is 7.
        return ObjectGetArguments(seenElements, projectId, schema, objects, null)
    }

    /**
     * The order must match descriptor indices 0 to 2, and only the list serializer comes from
     * ObjectGetArguments.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ObjectGetArguments.childSerializers()
        return arrayOf(
            String.serializer(),
            String.serializer(),
            serializers[2].value
        )
    }
}
