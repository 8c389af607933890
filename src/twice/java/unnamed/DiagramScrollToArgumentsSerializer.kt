/*
 * Converts DiagramScrollToArguments to and from a structure with one required element, target,
 * which holds an address. The description on target tells AI tools that only a diagram-form
 * address is accepted. serialize delegates the element writing to
 * DiagramScrollToArguments.writeSelf, and deserialize reads the address either directly or through
 * an index loop. A mask records whether target was read, and both values go to the
 * DiagramScrollToArguments constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [DiagramScrollToArguments].
 */
object DiagramScrollToArgumentsSerializer : GeneratedSerializer<DiagramScrollToArguments> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToArguments",
            this,
            1
        )
        serialDescriptor.addElement("target", false)
        // Attaches to target, the only element added so far; the class as a whole gets
        // AiToolSchema.
        serialDescriptor.pushAnnotation(AiToolDescription("A diagram-form address; other forms are refused"))
        serialDescriptor.pushClassAnnotation(AiToolSchema())
        descriptor = serialDescriptor
    }

    override fun serialize(encoder: Encoder, value: DiagramScrollToArguments) {
        val composite = encoder.beginStructure(descriptor)
        DiagramScrollToArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DiagramScrollToArguments {
        var decoding = true
        // Becomes 1 once target is read and stays 0 when the input holds no element.
        var seen = 0
        var address: Address? = null
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            address = composite.decodeSerializableElement(descriptor, 0, AddressSerializer, address)
            seen = seen or 1
        } else {
            // Loops until DECODE_DONE; any index other than 0 throws UnknownFieldException.
            while (decoding) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        address = composite.decodeSerializableElement(descriptor, 0, AddressSerializer, address)
                        seen = seen or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Passes the mask and the address, which is still null if target was absent; the last
        // argument is passed as null.
        return DiagramScrollToArguments(seen, address, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Its single entry serves index 0, target.
        return arrayOf(AddressSerializer)
    }
}
