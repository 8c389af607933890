/*
 * Serializes and deserializes ObjectCreateResult with kotlinx.serialization, in the form its
 * plugin generates. The descriptor lists dataNotice, name, note and warning at indexes 0 to 3,
 * with only name required, plus a class annotation. serialize hands the writing to the class's
 * writeSelf. deserialize fills four locals and a bitmask of the elements read, then passes them to
 * the class constructor. In ObjectCreateTool, the tool builds this result from name, note and
 * warning only.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateResult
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

@OptIn(InternalSerializationApi::class)
object ObjectCreateResultSerializer : GeneratedSerializer<ObjectCreateResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateResult", this, 4).apply {
        // Optional but not nullable: childSerializers gives it a plain String serializer, and it
        // is read with decodeStringElement.
        addElement("dataNotice", isOptional = true)
        addElement("name", isOptional = false)
        // note and warning are the two nullable elements; ObjectCreateTool leaves warning null for
        // kinds other than views.
        addElement("note", isOptional = true)
        addElement("warning", isOptional = true)
        // Annotates the class as a whole, not an element.
        pushClassAnnotation(ObjectCreateResultCompanionAnnotation())
    }

    override fun serialize(encoder: Encoder, value: ObjectCreateResult) {
        val composite = encoder.beginStructure(descriptor)
        // writeSelf decides which elements are written, between beginStructure and endStructure.
        ObjectCreateResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ObjectCreateResult {
        var reading = true
        // One bit per element that was read
        var seen = 0
        var dataNotice: String? = null
        var name: String? = null
        var note: String? = null
        var warning: String? = null
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode all four elements come in index order, so seen ends as 15.
        if (composite.decodeSequentially()) {
            dataNotice = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            name = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // Nullable elements are read through the nullable String serializer, which accepts an
            // explicit null.
            note = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
            seen = seen or 4
            warning = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), warning)
            seen = seen or 8
        } else {
            // Elements arrive in any order until DECODE_DONE. For example, input with only name
            // and note gives seen = 2 or 4 = 6. Any other index throws UnknownFieldException.
            while (reading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        note = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note)
                        seen = seen or 4
                    }
                    3 -> {
                        warning = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), warning)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure in both modes, after every element has been read.
        composite.endStructure(descriptor)
        // seen tells the constructor which of the four values were actually read.
        return ObjectCreateResult(seen, dataNotice, name, note, warning, null)
    }

    /**
     * Same order as the descriptor. dataNotice's serializer is the non-nullable one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable)
}
