/*
 * Writes and reads ItemNotFound as a structure of three elements: an optional code, a required
 * value string and a required items list, at indexes 0 to 2. The descriptor is built once in init
 * and gives value and items their description texts. serialize wraps ItemNotFound.writeSelf in a
 * begin and end structure call. deserialize reads the elements in fixed order or by index, sets
 * one mask bit for each, and passes the mask and the values to ItemNotFound's constructor.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import com.alravia.dbschema.ai.mcp.puppet.failure.ItemNotFound
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ItemNotFoundSerializer : GeneratedSerializer<ItemNotFound> {
    override val descriptor: SerialDescriptor

    init {
        val _descriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.failure.ItemNotFound", this, 3)
        _descriptor.addElement("code", true)
        _descriptor.addElement("value", false)
        // Each pushAnnotation labels the element added right before it, so this text belongs to
        // value and the next one to items.
        _descriptor.pushAnnotation(ItemNotFoundDescription("The value that was looked for, written the way the call wrote it"))
        _descriptor.addElement("items", false)
        _descriptor.pushAnnotation(ItemNotFoundDescription("The display string of every item the control holds, for the caller to choose from"))
        _descriptor.pushClassAnnotation(ItemNotFoundModelAnnotation())
        descriptor = _descriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeParams = ItemNotFound.serializers
        // Must match indexes 0 to 2. Code and items take their serializers from
        // ItemNotFound.serializers, and value uses the String serializer.
        return arrayOf(typeParams[0].value, String.serializer(), typeParams[2].value)
    }

    override fun serialize(encoder: Encoder, value: ItemNotFound) {
        val output = encoder.beginStructure(descriptor)
        ItemNotFound.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ItemNotFound {
        // each bit of seen0 marks one element that was read
        var seen0 = 0
        var local0: FailureCode? = null
        var local1: String? = null
        var local2: List<String>? = null
        var flag = true
        val input = decoder.beginStructure(descriptor)
        val typeParams = ItemNotFound.serializers
        // A sequential decoder guarantees all three elements in index order, so no index lookup is
        // needed.
        if (input.decodeSequentially()) {
            local0 = input.decodeSerializableElement<FailureCode>(descriptor, 0, typeParams[0].value as DeserializationStrategy<FailureCode>, local0)
            seen0 = seen0 or 1
            local1 = input.decodeStringElement(descriptor, 1)
            seen0 = seen0 or 2
            local2 = input.decodeSerializableElement<List<String>>(descriptor, 2, typeParams[2].value as DeserializationStrategy<List<String>>, local2)
            seen0 = seen0 or 4
        } else {
            while (flag) {
                // Elements may arrive in any order. An index of -1 ends the loop, and any index
                // other than 0, 1 or 2 throws UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        local0 = input.decodeSerializableElement<FailureCode>(descriptor, 0, typeParams[0].value as DeserializationStrategy<FailureCode>, local0)
                        seen0 = seen0 or 1
                    }

                    -1 -> flag = false
                    1 -> {
                        local1 = input.decodeStringElement(descriptor, 1)
                        seen0 = seen0 or 2
                    }

                    2 -> {
                        // If index 2 appears twice, the list from the first read is passed to the
                        // second read as its previous value, and the bit stays set.
                        local2 = input.decodeSerializableElement<List<String>>(descriptor, 2, typeParams[2].value as DeserializationStrategy<List<String>>, local2)
                        seen0 = seen0 or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Unread elements stay null. For example, reading value and items but not code gives a
        // mask of 2 or 4 = 6.
        return ItemNotFound(seen0, local0, local1, local2)
    }
}
