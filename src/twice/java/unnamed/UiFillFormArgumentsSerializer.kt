/*
 * Reads and writes UiFillFormArguments as a two-element structure: a required fields list and an
 * optional returnOpenedWindowTree flag. The descriptor fixes the element indices 0 and 1 and their
 * descriptions. serialize hands the writing to the class's own writeSelf, while deserialize reads
 * elements by index and keeps a bitmask of those that arrived. The list's element serializer comes
 * from index 0 of UiFillFormArguments.lazySerializers(), which deserialize and childSerializers
 * both read.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormArguments

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UiFillFormArgumentsSerializer : GeneratedSerializer<UiFillFormArguments> {
    /**
     * The order of addElement calls sets the indices that deserialize and childSerializers rely
     * on. Each pushAnnotation attaches to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormArguments", this, 2).apply {
        addElement("fields", false)
        pushAnnotation(AiToolDescription("Fields to fill, in order"))
        addElement("returnOpenedWindowTree", true)
        pushAnnotation(AiToolDescription("false leaves openedWindowTree out; windows is answered either way"))
        pushClassAnnotation(AiToolModel())
    }

    override fun serialize(encoder: Encoder, value: UiFillFormArguments) {
        val output = encoder.beginStructure(descriptor)
        UiFillFormArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): UiFillFormArguments {
        // This stays true until the decoder reports -1, meaning no elements are left.
        var isDone = true
        // This is a bitmask of the elements read, 0x1 for fields and 0x2 for
        // returnOpenedWindowTree, so reading both gives 3.
        var index = 0
        var field0: List<FormField?>? = null
        var field1 = false
        val input = decoder.beginStructure(descriptor)
        val localLazySerializers = UiFillFormArguments.lazySerializers()
        // A format that promises its elements in declared order is read straight through, without
        // asking for indices.
        if (input.decodeSequentially()) {
            field0 = input.decodeSerializableElement(descriptor, 0, localLazySerializers[0].value as DeserializationStrategy<List<FormField?>?>, field0)
            index = index or 0x1
            field1 = input.decodeBooleanElement(descriptor, 1)
            index = index or 0x2
        } else {
            while (isDone) {
                // Any index other than -1, 0 or 1 is an unknown field and fails with
                // UnknownFieldException.
                when (val i = input.decodeElementIndex(descriptor)) {
                    -1 -> isDone = false
                    0 -> {
                        field0 = input.decodeSerializableElement(descriptor, 0, localLazySerializers[0].value as DeserializationStrategy<List<FormField?>?>, field0)
                        index = index or 0x1
                    }
                    1 -> {
                        field1 = input.decodeBooleanElement(descriptor, 1)
                        index = index or 0x2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask goes to the constructor with both values, so it knows which elements the input
        // held.
        return UiFillFormArguments(index, field0, field1, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(UiFillFormArguments.lazySerializers()[0].value, Boolean.serializer())
}
