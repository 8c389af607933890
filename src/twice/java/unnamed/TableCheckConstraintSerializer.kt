/*
 * Converts TableCheckConstraint to and from a two-element structure, with name at index 0 and
 * expression at index 1. init builds the descriptor once, and serialize delegates element writing
 * to TableCheckConstraint.writeSelf. deserialize reads elements either in fixed order or by index,
 * tracks which ones arrived in a bit mask, and hands the mask and values to the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableCheckConstraint
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [TableCheckConstraint].
 */
@OptIn(InternalSerializationApi::class)
object TableCheckConstraintSerializer : GeneratedSerializer<TableCheckConstraint> {

    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.read.TableCheckConstraint",
            this,
            2
        )
        // name is required; expression, added next, is optional and nullable.
        generatedDescriptor.addElement("name", false)
        generatedDescriptor.addElement("expression", true)
        // ModelClassMarker is a class-level annotation, not tied to the expression element.
        generatedDescriptor.pushClassAnnotation(ModelClassMarker())
        descriptor = generatedDescriptor
    }

    override fun serialize(encoder: Encoder, value: TableCheckConstraint) {
        val descriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        TableCheckConstraint.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TableCheckConstraint {
        val descriptor = this.descriptor
        var reading = true
        // bit n is set once element n has been read
        var seenElements = 0
        var name: String? = null
        var expression: String? = null
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            name = composite.decodeStringElement(descriptor, 0)
            seenElements = seenElements or 1
            expression = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), expression)
            // Reading both elements leaves the mask at 1|2 = 3; in the loop branch, an input
            // holding only name leaves it at 1.
            seenElements = seenElements or 2
        } else {
            while (reading) {
                val index = composite.decodeElementIndex(descriptor)
                // Indexes come in input order until DECODE_DONE; any index other than 0 or 1
                // throws UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        name = composite.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        expression = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), expression)
                        seenElements = seenElements or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first, then name and expression in element order; an absent expression is
        // passed as null.
        return TableCheckConstraint(seenElements, name, expression, null)
    }

    /**
     * The order matches the descriptor: a non-null String serializer for name and a nullable
     * String serializer for expression.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer().nullable
        )
    }
}
