/*
 * Converts a ChooserFilter to and from a two-element structure through kotlinx.serialization, with
 * description at index 0 and extensions at index 1. The descriptor marks both elements as required
 * and gives each one a description string, and it carries a class marker for readers of the
 * schema. serialize writes both elements in order. deserialize accepts them either in order or by
 * index, and fails on an unknown index or when either element is missing.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserFilter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ChooserFilterSerializer : GeneratedSerializer<ChooserFilter> {
    /**
     * Indexes 0 and 1 here must match the ones used by serialize and deserialize. Each
     * pushAnnotation attaches to the element added just before it, so reordering these calls would
     * move the descriptions.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserFilter", this, 2).also {
        it.addElement("description", false)
        it.pushAnnotation(ToolDescriptionAnnotation14("The entry's label, such as \"DbSchema Project (.dbs)\""))
        it.addElement("extensions", false)
        it.pushAnnotation(ToolDescriptionAnnotation14("The globs the entry accepts, such as \"*.dbs\"; \"*.*\" accepts every file"))
        it.pushClassAnnotation(AiToolModelSeal())
    }

    /**
     * Built once and reused by serialize, deserialize and childSerializers.
     */
    private val extensionsSerializer = ListSerializer(String.serializer())

    override fun serialize(encoder: Encoder, value: ChooserFilter) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.description)
        output.encodeSerializableElement(descriptor, 1, extensionsSerializer, value.extensions)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ChooserFilter {
        var seen = 0
        var description: String? = null
        var extensions: List<String>? = null

        val input = decoder.beginStructure(descriptor)
        // A decoder in sequential mode delivers every element in declaration order, so both are
        // read directly and marked seen without the index loop.
        if (input.decodeSequentially()) {
            description = input.decodeStringElement(descriptor, 0)
            extensions = input.decodeSerializableElement(descriptor, 1, extensionsSerializer, extensions)
            seen = 0x3
        } else {
            // Otherwise each index the decoder reports sets its own bit: description sets 0x1 and
            // extensions sets 0x2. Input holding only a description leaves seen at 0x1, which
            // fails the check below.
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        description = input.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        extensions = input.decodeSerializableElement(descriptor, 1, extensionsSerializer, extensions)
                        seen = seen or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)

        // Both elements are required.
        if ((seen and 0x3) != 0x3) throwMissingFieldException(seen, 0x3, descriptor)

        // These non-null assertions cannot fail, because the mask check has already proved both
        // values were read.
        return ChooserFilter(
            description = description!!,
            extensions = extensions!!,
        )
    }

    /**
     * Element serializers, listed in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        extensionsSerializer,
    )
}
