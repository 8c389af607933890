/*
 * Reads and writes a GroupItem as a structure with a single required string element, name, under
 * the serial name GROUP. The descriptor is made once, when the object initializes, and serves both
 * directions. Serializing opens a structure and lets GroupItem's writeSelf$recipe emit the fields
 * before closing it. Deserializing collects the name along with a mask of the elements seen, then
 * passes both to the GroupItem constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem.GroupItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object GroupItemSerializer : GeneratedSerializer<GroupItem> {
    /**
     * There is one child serializer, for name at index 0, matching the descriptor's one element.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    public override val descriptor: SerialDescriptor = GroupItemSerializer.createDescriptor()

    private fun createDescriptor(): SerialDescriptor {
        // The element count, 1, agrees with the one addElement below.
        val serialDescriptor = PluginGeneratedSerialDescriptor("GROUP", GroupItemSerializer, 1)
        serialDescriptor.addElement("name", false)
        serialDescriptor.pushClassAnnotation(AiToolModelAnnotation())
        serialDescriptor.pushClassAnnotation(JsonDiscriminatorAnnotation("kind"))
        return serialDescriptor
    }

    public override fun serialize(encoder: Encoder, value: GroupItem) {
        val output = encoder.beginStructure(descriptor)
        GroupItem.`writeSelf$recipe`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): GroupItem {
        var local0: Int = 0
        var local1: String? = null
        val input = decoder.beginStructure(descriptor)
        // In sequential mode the decoder gives elements in order with no index lookups, so name is
        // read at once and the mask is set to 1.
        if (input.decodeSequentially()) {
            local1 = input.decodeStringElement(descriptor, 0)
            local0 = 1
        } else {
            var stillReading: Boolean = true
            while (stillReading) {
                val index: Int = input.decodeElementIndex(descriptor)
                // -1 signals that no elements remain; an index other than 0 matches nothing in the
                // descriptor and raises UnknownFieldException.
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
        // local0 is 1 when name was read and 0 otherwise; in the second case local1 is still null.
        return GroupItem(local0, local1, null)
    }

}
