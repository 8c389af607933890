/*
 * Converts SelectionGetResult to and from a four-element structure: dataNotice, diagram, folder
 * and items at indexes 0 to 3. init builds the descriptor once, marking which elements are
 * optional and attaching tool descriptions to diagram and folder. serialize hands element writing
 * to SelectionGetResult.writeSelf. deserialize reads elements back, sets one mask bit per element
 * read, and passes the mask and values to the constructor. The descriptor, both decode branches
 * and childSerializers must share one index order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.SelectedItem
import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetResult
import kotlinx.serialization.DeserializationStrategy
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
 * Serializer of [SelectionGetResult], carrying the tool descriptions of its fields.
 */
@OptIn(InternalSerializationApi::class)
object SelectionGetResultSerializer : GeneratedSerializer<SelectionGetResult> {

    override val descriptor: SerialDescriptor

    init {
        val generatedDescriptor = PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetResult",
            this,
            4
        )
        generatedDescriptor.addElement("dataNotice", true)
        generatedDescriptor.addElement("diagram", true)
        // pushAnnotation attaches to the element added just before it, here diagram, so it must
        // stay right after that addElement call.
        generatedDescriptor.pushAnnotation(AiToolDescription("The diagram in front; absent where the project shows none"))
        generatedDescriptor.addElement("folder", true)
        generatedDescriptor.pushAnnotation(AiToolDescription("The path of the diagram's folder, as Folder / Sub"))
        // items is the only element added as not optional; dataNotice, diagram and folder are all
        // optional.
        generatedDescriptor.addElement("items", false)
        // ResultClassMarker is attached to the class as a whole, not to the items element.
        generatedDescriptor.pushClassAnnotation(ResultClassMarker())
        descriptor = generatedDescriptor
    }

    override fun serialize(encoder: Encoder, value: SelectionGetResult) {
        val descriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        SelectionGetResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): SelectionGetResult {
        val descriptor = this.descriptor
        var reading = true
        // bit n is set once element n has been read
        var seenElements = 0
        var dataNotice: String? = null
        var diagram: String? = null
        var folder: String? = null
        var items: List<SelectedItem>? = null
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializerLazies = SelectionGetResult.childSerializers()
        // When decodeSequentially is true, the decoder promises every element in declared order,
        // so each is read once by fixed index without the index loop.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            seenElements = seenElements or 1
            diagram = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), diagram)
            seenElements = seenElements or 2
            folder = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), folder)
            seenElements = seenElements or 4
            // The list serializer comes from the result's own lazy childSerializers at index 3;
            // the cast is unchecked, hence the suppression on this method.
            items = composite.decodeSerializableElement(
                descriptor,
                3,
                childSerializerLazies[3].value as DeserializationStrategy<List<SelectedItem>>,
                items
            )
            // With every element read, the mask is 1+2+4+8 = 15; a loop-branch input holding only
            // dataNotice and items ends at 1+8 = 9.
            seenElements = seenElements or 8
        } else {
            // Otherwise decodeElementIndex yields indexes in input order, possibly skipping some,
            // until DECODE_DONE; an index outside 0 to 3 throws UnknownFieldException.
            while (reading) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        diagram = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), diagram)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        folder = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), folder)
                        seenElements = seenElements or 4
                    }
                    3 -> {
                        items = composite.decodeSerializableElement(
                            descriptor,
                            3,
                            childSerializerLazies[3].value as DeserializationStrategy<List<SelectedItem>>,
                            items
                        )
                        seenElements = seenElements or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first, then the four values in element order; any element that never
        // arrived is passed as null.
        return SelectionGetResult(seenElements, dataNotice, diagram, folder, items, null)
    }

    /**
     * Serializers in index order: non-null String for dataNotice, nullable String for diagram and
     * folder, and the lazily built list serializer at index 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializerLazies = SelectionGetResult.childSerializers()
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            childSerializerLazies[3].value
        )
    }
}
