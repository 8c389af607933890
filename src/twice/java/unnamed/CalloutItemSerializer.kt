/*
 * Reads and writes a CalloutItem as a structure with one required string element, text, under the
 * serial name CALLOUT. The descriptor is built once, when the object initializes, and both
 * directions use it. Writing hands the work to CalloutItem's writeSelf$recipe between
 * beginStructure and endStructure. Reading gathers the text and a bit mask of the elements that
 * were read, then builds the item from them.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem.CalloutItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object CalloutItemSerializer : GeneratedSerializer<CalloutItem> {
    /**
     * Element serializers are given in index order, so the single entry serves text at index 0.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    public override val descriptor: SerialDescriptor = CalloutItemSerializer.createDescriptor()

    private fun createDescriptor(): SerialDescriptor {
        // The last argument, 1, is the element count and matches the single addElement call below.
        val serialDescriptor = PluginGeneratedSerialDescriptor("CALLOUT", CalloutItemSerializer, 1)
        serialDescriptor.addElement("text", false)
        serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
        serialDescriptor.pushClassAnnotation(JsonDiscriminatorAnnotation("kind"))
        return serialDescriptor
    }

    public override fun serialize(encoder: Encoder, value: CalloutItem) {
        val output = encoder.beginStructure(descriptor)
        CalloutItem.`writeSelf$recipe`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): CalloutItem {
        var local0: Int = 0
        var local1: String? = null
        val input = decoder.beginStructure(descriptor)
        // A sequential decoder supplies elements in index order without naming indices, so text is
        // read directly and its mask bit, 1, is set.
        if (input.decodeSequentially()) {
            local1 = input.decodeStringElement(descriptor, 0)
            local0 = 1
        } else {
            var stillReading: Boolean = true
            while (stillReading) {
                val index: Int = input.decodeElementIndex(descriptor)
                // -1 ends the structure, and any index other than 0 has no element here, so
                // decoding stops with UnknownFieldException.
                when (index) {
                    -1 -> {
                        stillReading = false 
                    }
                    0 -> {
                        local1 = input.decodeStringElement(descriptor, 0)
                        local0 = local0 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // local0 is the read mask: 1 when text arrived and 0 when the input ended without it, with
        // local1 still null.
        return CalloutItem(local0, local1, null)
    }

}
