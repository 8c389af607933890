/*
 * Encodes and decodes SchemaListArguments with kotlinx.serialization as a structure with one
 * required string element, projectId. Writing delegates to the class's own writeSelf between
 * beginStructure and endStructure. Reading fills projectId and records which elements arrived in a
 * bit mask, which is passed to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object SchemaListArgumentsSerializer : GeneratedSerializer<SchemaListArguments> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.SchemaListArguments", this, 1).apply {
        addElement("projectId", false)
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to projectId; the order of these calls matters.
        pushAnnotation(DescriptionAnnotation3("The project's id from project_list_open"))
        pushClassAnnotation(AiToolModelMarkerBasil())
    }

    fun writeArguments(encoder: Encoder, arguments: SchemaListArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        SchemaListArguments.writeSelf(arguments, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    fun readArguments(decoder: Decoder): SchemaListArguments {
        var decoding = true
        // bit i is set once element i has been read
        var seenFields = 0
        var projectId: String? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Formats that report sequential decoding supply elements in index order without indices,
        // so element 0 is read directly.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            seenFields = seenFields or 1
        } else {
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    // Any index other than DECODE_DONE or 0 is an element this descriptor does not
                    // declare, and it fails the read.
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)

        // If no projectId was read, the mask stays 0 and projectId is null; for input holding
        // projectId the mask is 1. The last argument is passed as null.
        return SchemaListArguments(seenFields, projectId, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }

    override fun serialize(encoder: Encoder, value: SchemaListArguments) {
        return writeArguments(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SchemaListArguments {
        return readArguments(decoder)
    }

}
