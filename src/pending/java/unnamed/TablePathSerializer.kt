package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Element order here is the wire order: index 0 is "schema", index 1 is "table", and the bit masks
 * and decode indexes below depend on it.
 */
@OptIn(InternalSerializationApi::class)
object TablePathSerializer : GeneratedSerializer<TablePath> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath", this, 2).apply {
            // Both elements are marked not optional, so they carry no defaults and must both be
            // present.
            addElement("schema", false)
            addElement("table", false)
            pushClassAnnotation(AiToolModelAnnotation1())
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun serialize(encoder: Encoder, value: TablePath) {
        val composite = encoder.beginStructure(descriptor)
        TablePath.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Missing elements are not rejected here; the bit mask passed to the TablePath constructor
     * records which ones arrived.
     */
    override fun deserialize(decoder: Decoder): TablePath {
        // bit n is set once element n has been decoded
        var bitMask0 = 0
        var local0: String? = null
        var local1: String? = null

        val composite = decoder.beginStructure(descriptor)
        // Sequential mode means the format promises every element in index order, so both are read
        // directly and the mask is set to 3 (bits 0 and 1).
        if (composite.decodeSequentially()) {
            local0 = composite.decodeStringElement(descriptor, 0)
            local1 = composite.decodeStringElement(descriptor, 1)
            bitMask0 = 3
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // Elements may come in any order; an index past 1 throws UnknownFieldException
                // instead of being skipped.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> shouldContinue = false
                    0 -> {
                        local0 = composite.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = composite.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The trailing null fills the constructor's final parameter.
        return TablePath(bitMask0, local0, local1, null)
    }
}
