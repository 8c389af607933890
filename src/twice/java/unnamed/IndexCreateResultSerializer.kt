/*
 * Converts `IndexCreateResult` to and from kotlinx.serialization formats. It carries a required
 * list of `CreatedIndex` entries and an optional nullable note. Writing delegates to the class's
 * `write$Self`. Reading looks up the list serializer from the class's cached child serializers and
 * decodes in either sequential or index-driven mode. A missing `indexes` field raises
 * `MissingFieldException`, while a missing note simply stays null.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.CreatedIndex
import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateResult
import kotlinx.serialization.builtins.nullable

object IndexCreateResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<IndexCreateResult> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateResult", this, 2).apply {
            addElement("indexes", false)
            // Optional, so output without a note still decodes, with `note` left null.
            addElement("note", true)
            pushClassAnnotation(AiToolModelImpl())
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: IndexCreateResult) {
        val output = encoder.beginStructure(descriptor)
        IndexCreateResult.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val local0 = IndexCreateResult.`getChildSerializers$cp`()
        // Index 0 reuses the class's cached list serializer, and index 1 is a string serializer
        // that also accepts null.
        return arrayOf(local0[0].value, kotlinx.serialization.internal.StringSerializer.nullable)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): IndexCreateResult {
        var bitMask0 = 0
        var local0: List<CreatedIndex>?
        var local1: String? = null
        val input = decoder.beginStructure(descriptor)
        val local2 = IndexCreateResult.`getChildSerializers$cp`()
        if (input.decodeSequentially()) {
            // Sequential mode reads `indexes` first with no previous value, then the note.
            local0 = input.decodeSerializableElement<List<CreatedIndex>>(descriptor, 0, local2[0].value as kotlinx.serialization.KSerializer<List<CreatedIndex>>, null as List<CreatedIndex>?)
            bitMask0 = bitMask0 or 0x1
            local1 = input.decodeNullableSerializableElement<String>(descriptor, 1, kotlinx.serialization.internal.StringSerializer, local1)
            bitMask0 = bitMask0 or 0x2
        } else {
            local0 = null
            var flag = true
            while (flag) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> flag = false
                    0 -> {
                        local0 = input.decodeSerializableElement<List<CreatedIndex>>(descriptor, 0, local2[0].value as kotlinx.serialization.KSerializer<List<CreatedIndex>>, local0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = input.decodeNullableSerializableElement<String>(descriptor, 1, kotlinx.serialization.internal.StringSerializer, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)
        // Only `indexes` is required; an absent or null note is passed through as null.
        return IndexCreateResult(
            indexes = local0 ?: throw kotlinx.serialization.MissingFieldException("indexes", "com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateResult"),
            note = local1,
        )
    }
}
