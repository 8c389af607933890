/*
 * Converts `IndexCreateItem`, a table name paired with an index specification, to and from
 * kotlinx.serialization formats. Both elements are required. Writing delegates to the class's
 * `write$Self`, and reading fills the two fields in either sequential or index-driven mode.
 * Decoding ends with `MissingFieldException` if either field is absent.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec

object IndexCreateItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<IndexCreateItem> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateItem", this, 2).apply {
            addElement("table", false)
            addElement("index", false)
            pushClassAnnotation(AiToolModelImpl())
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: IndexCreateItem) {
        val output = encoder.beginStructure(descriptor)
        IndexCreateItem.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    /**
     * Position 0 is the table string and position 1 the `IndexSpec` serializer, matching the
     * descriptor order.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, IndexSpecSerializer)
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): IndexCreateItem {
        var bitMask0 = 0
        var local0: kotlin.String? = null
        var local1: IndexSpec? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            // The current value is passed as the previous one, which is still null the first time.
            local1 = input.decodeSerializableElement(descriptor, 1, IndexSpecSerializer, local1)
            bitMask0 = bitMask0 or 0x2
        } else {
            var flag = true
            while (flag) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> flag = false
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(descriptor, 1, IndexSpecSerializer, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)
        // For example, `{"table":"orders"}` without `index` throws here for `index`.
        return IndexCreateItem(
            table = local0 ?: throw kotlinx.serialization.MissingFieldException("table", "com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateItem"),
            index = local1 ?: throw kotlinx.serialization.MissingFieldException("index", "com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateItem"),
        )
    }
}
