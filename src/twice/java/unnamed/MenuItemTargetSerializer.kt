/*
 * Converts MenuItemTarget to and from kotlinx.serialization formats as a structure with one
 * required string element, id, which carries a tool description, while the class carries a model
 * tag. serialize hands field writing to MenuItemTarget's `write$Self$node`; deserialize reads id
 * either in order or by index, tracks in a one-bit mask whether it arrived, and passes both to a
 * MenuItemTarget constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemTarget
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [MenuItemTarget]; its descriptor carries the tool description of its `id`.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object MenuItemTargetSerializer : GeneratedSerializer<MenuItemTarget> {
    override val descriptor: SerialDescriptor

    init {
        val result = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.screen.menu.MenuItemTarget", this, 1)
        // Required, unlike most MenuItemInfo fields; the description must follow this addElement
        // to attach to it.
        result.addElement("id", isOptional = false)
        result.pushAnnotation(AiToolDescriptionImpl("The id path of the item, naming it alone across every window"))
        result.pushClassAnnotation(AiToolModelTag())
        descriptor = result
    }

    override fun serialize(encoder: Encoder, value: MenuItemTarget) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        MenuItemTarget.`write$Self$node`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): MenuItemTarget {
        val descriptor = descriptor
        var bufferedMask0 = 0
        var id: String? = null
        val input = decoder.beginStructure(descriptor)
        // Bit 0x1 is set only when id is read; input without id leaves the mask at 0 and id null
        // for the constructor.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            bufferedMask0 = bufferedMask0 or 0x1
        } else {
            while (true) {
                val index = input.decodeElementIndex(descriptor)
                // Any index other than 0 throws UnknownFieldException; -1 ends the loop.
                when (index) {
                    -1 -> break
                    0 -> {
                        id = input.decodeStringElement(descriptor, 0)
                        bufferedMask0 = bufferedMask0 or 0x1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return MenuItemTarget(bufferedMask0, id, null)
    }

    /**
     * A single string serializer, matching the lone non-nullable element.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }
}
