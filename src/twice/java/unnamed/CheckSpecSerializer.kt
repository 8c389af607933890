/*
 * Serializes CheckSpec as three elements: a required expression, then an optional name and an
 * optional comment. Writing delegates the fields to CheckSpec.writeSelf between beginStructure and
 * endStructure. Reading takes the fields in fixed order or by index, keeps a bit mask of those
 * present, and passes that mask to the CheckSpec constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [CheckSpec]. */
@OptIn(InternalSerializationApi::class)
object CheckSpecSerializer : GeneratedSerializer<CheckSpec> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec",
        this,
        3,
    ).apply {
        // The flag marks the element as optional: expression must be present, while name and
        // comment may be left out.
        addElement("expression", false)
        addElement("name", true)
        addElement("comment", true)
        pushClassAnnotation(CheckSpecClassAnnotation())
    }

    override fun serialize(encoder: Encoder, value: CheckSpec) {
        val output = encoder.beginStructure(descriptor)
        CheckSpec.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CheckSpec {
        var decoding = true
        // Bit mask of the elements that were present in the input
        var seen = 0
        var expression: String? = null
        var name: String? = null
        var comment: String? = null
        val input = decoder.beginStructure(descriptor)
        // When the format guarantees sequential order, all three elements are read without index
        // lookups, so the mask ends as 7.
        if (input.decodeSequentially()) {
            expression = input.decodeStringElement(descriptor, 0)
            seen = seen or 1
            name = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
            seen = seen or 2
            comment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), comment)
            seen = seen or 4
        } else {
            while (decoding) {
                // Elements may arrive in any order or be absent. An absent element stays null with
                // its bit clear, so input holding only expression gives seen = 1.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        expression = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        name = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                        seen = seen or 2
                    }
                    2 -> {
                        comment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), comment)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask goes to CheckSpec alongside the raw values, telling it which fields the input
        // actually contained.
        return CheckSpec(seen, expression, name, comment, null)
    }

    /**
     * Element serializers follow descriptor order: index 0 is non-null, while 1 and 2 are
     * nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
    )
}
