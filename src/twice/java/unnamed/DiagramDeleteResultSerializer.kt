/*
 * Converts DiagramDeleteResult to and from kotlinx.serialization formats. The descriptor has three
 * elements: an optional dataNotice, a required path and an optional deletedWithIt, the last being
 * a nullable list with a description. Output goes through DiagramDeleteResult.writeSelf. Input is
 * read into locals plus a presence mask, in one pass for sequential formats or by index otherwise,
 * and handed to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object DiagramDeleteResultSerializer : GeneratedSerializer<DiagramDeleteResult> {
    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteResult", this, 3)
        generatedDescriptor.addElement("dataNotice", true)
        generatedDescriptor.addElement("path", false)
        // This element is optional; the annotation pushed next describes it, not path.
        generatedDescriptor.addElement("deletedWithIt", true)
        generatedDescriptor.pushAnnotation(ToolDescriptionAnnotation("The SQL scripts, queries and data browses deleted with it"))
        generatedDescriptor.pushClassAnnotation(DiagramDeleteClassAnnotation())
        descriptor = generatedDescriptor
    }

    override fun serialize(encoder: Encoder, value: DiagramDeleteResult) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        DiagramDeleteResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): DiagramDeleteResult {
        val descriptor = this.descriptor
        var reading = true
        // Bits 1, 2 and 4 mark dataNotice, path and deletedWithIt; reading only path and
        // deletedWithIt yields 6.
        var seen = 0
        var dataNotice: String? = null
        var path: String? = null
        var deletedWithIt: List<String>? = null
        val composite = decoder.beginStructure(descriptor)
        // Index 2 of this shared lazy list supplies the list serializer used for deletedWithIt.
        val serializers = DiagramDeleteResult.lazyChildSerializers()
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            path = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // Read as a nullable element, so an explicit null is accepted and still sets bit 4.
            deletedWithIt = composite.decodeNullableSerializableElement(descriptor, 2,
                serializers[2].value as DeserializationStrategy<List<String>?>, deletedWithIt)
            seen = seen or 4
        } else {
            while (reading) {
                // Keys may come in any order. A repeated dataNotice or path overwrites the earlier
                // one, and an unknown index throws UnknownFieldException.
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
                        // The earlier list is passed as the previous value when the key repeats.
                        deletedWithIt = composite.decodeNullableSerializableElement(descriptor, 2,
                            serializers[2].value as DeserializationStrategy<List<String>?>, deletedWithIt)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A set bit 4 with a null deletedWithIt means an explicit null, while a clear bit means
        // the key was absent.
        return DiagramDeleteResult(seen, dataNotice, path, deletedWithIt, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = DiagramDeleteResult.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer(),
            (serializers[2].value as KSerializer<Any>).nullable)
    }
}
