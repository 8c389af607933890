/*
 * Converts `CreatedIndex` to and from kotlinx.serialization formats. `table` and `name` are
 * required strings, while `madeMandatory` is an optional, nullable list of strings. Writing
 * delegates to the class's own `write$Self`. Reading accepts either sequential or index-driven
 * decoding and throws `MissingFieldException` when `table` or `name` never arrived. The descriptor
 * attaches a tool description to `madeMandatory` and marks the class as a tool model.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex
import kotlinx.serialization.builtins.nullable

object CreatedIndexSerializer : kotlinx.serialization.internal.GeneratedSerializer<CreatedIndex> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex", this, 3).apply {
            addElement("table", false)
            addElement("name", false)
            // Marked optional, so input without this key still decodes and the field stays null.
            addElement("madeMandatory", true)
            // `pushAnnotation` applies to the most recently added element, here `madeMandatory`.
            pushAnnotation(AiToolDescriptionImpl("The columns that the primary key made mandatory"))
            pushClassAnnotation(AiToolModelImpl())
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CreatedIndex) {
        val output = encoder.beginStructure(descriptor)
        CreatedIndex.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val local0 = CreatedIndex.`getChildSerializers$cp`()
        // Order must match descriptor indexes 0 to 2; the list serializer comes from the class's
        // cached child serializers and is wrapped to accept null.
        return arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, (local0[2].value as kotlinx.serialization.KSerializer<List<kotlin.String>>).nullable)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): CreatedIndex {
        var bitMask0 = 0
        var local0: List<String>?
        var local1: String? = null
        var local2: String? = null
        val input = decoder.beginStructure(descriptor)
        val local3 = CreatedIndex.`getChildSerializers$cp`()
        // In sequential mode the format promises all elements in declared order, so each one is
        // read without asking for its index.
        if (input.decodeSequentially()) {
            local0 = null
            local1 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            local2 = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
            local0 = input.decodeNullableSerializableElement<List<String>>(descriptor, 2, local3[2].value as kotlinx.serialization.KSerializer<List<kotlin.String>>, local0)
            bitMask0 = bitMask0 or 0x4
        } else {
            local0 = null
            var flag = true
            while (flag) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> flag = false
                    0 -> {
                        local1 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local2 = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        local0 = input.decodeNullableSerializableElement<List<String>>(descriptor, 2, local3[2].value as kotlinx.serialization.KSerializer<List<kotlin.String>>, local0)
                        bitMask0 = bitMask0 or 0x4
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)
        // Required fields are checked by nullness; for example, input containing only `name` fails
        // on `table`.
        return CreatedIndex(
            table = local1 ?: throw kotlinx.serialization.MissingFieldException("table", "com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex"),
            name = local2 ?: throw kotlinx.serialization.MissingFieldException("name", "com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex"),
            madeMandatory = local0,
        )
    }
}
