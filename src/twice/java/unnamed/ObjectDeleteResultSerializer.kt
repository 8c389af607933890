/*
 * Turns an ObjectDeleteResult to and from any kotlinx serialization format through a four-element
 * descriptor of dataNotice, deleted, removed and note, of which only deleted is required. Encoding
 * wraps the class's writeSelf in a structure. Decoding reads elements in fixed order or by index,
 * records each one seen as a bit and hands the mask and values to the class's constructor. Element
 * order in the descriptor, the decode indices and childSerializers must stay aligned.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteItem
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = kotlin.DeprecationLevel.HIDDEN)
object ObjectDeleteResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<ObjectDeleteResult> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteResult", this, 4).apply {
        addElement("dataNotice", isOptional = true)
        addElement("deleted", isOptional = false)
        // The description pushed after removed attaches to removed, the element added just before
        // it.
        addElement("removed", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl("What went with them, one line each"))
        addElement("note", isOptional = true)
        // The class annotation applies to the whole result type, not to note.
        pushClassAnnotation(AiToolModelImpl())
    }
    
    fun encodeResult(encoder: kotlinx.serialization.encoding.Encoder, value: ObjectDeleteResult) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        ObjectDeleteResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    
    @Suppress("UNCHECKED_CAST")
    fun decodeResult(decoder: kotlinx.serialization.encoding.Decoder): ObjectDeleteResult {
        val descriptor = this.descriptor
        // one bit for each element that was read
        var bits = 0
        var dataNotice: String? = null
        var deleted: List<ObjectDeleteItem>? = null
        var removed: List<String>? = null
        var note: String? = null
        val composite = decoder.beginStructure(descriptor)
        val serializers = ObjectDeleteResult.childSerializers()
        // With sequential decoding all four elements arrive in order, so the mask is 1|2|4|8 = 15.
        if (composite.decodeSequentially()) {
            bits = 15
            // dataNotice is read as a plain string here and in the keyed branch, while removed and
            // note go through the nullable read.
            dataNotice = composite.decodeStringElement(descriptor, 0)
            deleted = composite.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<List<ObjectDeleteItem>>, deleted)
            removed = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>?>, removed)
            note = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, note)
        } else {
            // Keyed input may skip optional elements: a result with only deleted and note gives a
            // mask of 2|8 = 10, leaving dataNotice and removed null.
            loop@ while (true) {
                val elementIndex = composite.decodeElementIndex(descriptor)
                when (elementIndex) {
                    kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE -> break@loop
                    0 -> {
                        bits = bits or 1
                        dataNotice = composite.decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        bits = bits or 2
                        deleted = composite.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<List<ObjectDeleteItem>>, deleted)
                    }
                    2 -> {
                        bits = bits or 4
                        removed = composite.decodeNullableSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>?>, removed)
                    }
                    3 -> {
                        bits = bits or 8
                        note = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, note)
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask and values, nulls included, go to the constructor.
        return ObjectDeleteResult(bits, dataNotice, deleted, removed, note, null)
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ObjectDeleteResult.childSerializers()
        return arrayOf(
            StringSerializer,
            serializers[1].value,
            (serializers[2].value as KSerializer<Any>).nullable,
            StringSerializer.nullable,
        )
    }
    
    /**
     * Serialization and deserialization each delegate to the matching helper above.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ObjectDeleteResult) {
        this.encodeResult(encoder, value)
    }
    
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ObjectDeleteResult {
        return this.decodeResult(decoder)
    }
    
}
