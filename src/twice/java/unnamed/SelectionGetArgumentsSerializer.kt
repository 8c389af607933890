/*
 * Reads and writes SelectionGetArguments as a structure with one required string element,
 * projectId. Writing delegates to SelectionGetArguments.writeSelf between beginStructure and
 * endStructure. Reading fills projectId either directly or through the index loop, records it in
 * bit 1 of a mask, and passes the mask to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetArguments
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

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object SelectionGetArgumentsSerializer : GeneratedSerializer<SelectionGetArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetArguments", this, 1).apply {
        addElement("projectId", false)
        // pushAnnotation attaches the description to the element just added, projectId.
        // pushClassAnnotation applies to the whole descriptor.
        pushAnnotation(ToolDescriptionAnnotation("The project's id from project_list_open"))
        pushClassAnnotation(SelectionGetArgumentsModelMarker())
    }
    override fun serialize(encoder: Encoder, value: SelectionGetArguments) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        SelectionGetArguments.writeSelf(value, compositeEncoder, descriptor)
        // endStructure must follow the write so the format can close the object.
        compositeEncoder.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): SelectionGetArguments {
        var bitMask0 = 0
        var projectId: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
        } else {
            loop@ while (true) {
                when (val decodeElementIndex: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                        continue@loop
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A mask of 1 means projectId was read. When it is absent, the mask is 0 and projectId is
        // null.
        return SelectionGetArguments(bitMask0, projectId, null)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
}
