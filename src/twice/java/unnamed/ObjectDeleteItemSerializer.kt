/*
 * Turns an ObjectDeleteItem to and from any kotlinx serialization format through a descriptor of
 * three elements: kind, name and an optional table. Encoding wraps the class's writeSelf in a
 * structure. Decoding reads the elements in fixed order or by index, tracks which arrived in a bit
 * mask and passes the mask and values to the class's constructor. Descriptor order, decode indices
 * and childSerializers must agree.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteItem
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = kotlin.DeprecationLevel.HIDDEN)
object ObjectDeleteItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<ObjectDeleteItem> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteItem", this, 3).apply {
        addElement("kind", isOptional = false)
        addElement("name", isOptional = false)
        // Only table is optional; the description pushed next attaches to it because
        // pushAnnotation targets the most recently added element.
        addElement("table", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl("The table or view that a TRIGGER is on, or the table that a RULE is on, where several share the name"))
        pushClassAnnotation(AiToolModelImpl())
    }
    
    fun encodeItem(encoder: kotlinx.serialization.encoding.Encoder, value: ObjectDeleteItem) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        ObjectDeleteItem.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    
    @Suppress("UNCHECKED_CAST")
    fun decodeItem(decoder: kotlinx.serialization.encoding.Decoder): ObjectDeleteItem {
        val descriptor = this.descriptor
        // one bit for each element that was read
        var bits = 0
        var kind: ModelObjectKind? = null
        var name: String? = null
        var table: String? = null
        val composite = decoder.beginStructure(descriptor)
        val serializers = ObjectDeleteItem.childSerializers()
        // Sequential formats deliver all three elements in order, so the mask is set to 7
        // outright.
        if (composite.decodeSequentially()) {
            bits = 7
            // kind uses the class's own lazily held serializer for ModelObjectKind rather than a
            // built-in one.
            kind = composite.decodeSerializableElement(descriptor, 0, serializers[0].value as DeserializationStrategy<ModelObjectKind>, kind)
            name = composite.decodeStringElement(descriptor, 1)
            // table is read through the nullable path so an explicit null is accepted.
            table = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, table)
        } else {
            // Keyed input may omit table: for kind and name only, the mask becomes 1|2 = 3 and
            // table keeps its null start value.
            loop@ while (true) {
                val elementIndex = composite.decodeElementIndex(descriptor)
                when (elementIndex) {
                    kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE -> break@loop
                    0 -> {
                        bits = bits or 1
                        kind = composite.decodeSerializableElement(descriptor, 0, serializers[0].value as DeserializationStrategy<ModelObjectKind>, kind)
                    }
                    1 -> {
                        bits = bits or 2
                        name = composite.decodeStringElement(descriptor, 1)
                    }
                    2 -> {
                        bits = bits or 4
                        table = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, table)
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask goes to the constructor with whatever values were read, including nulls for
        // absent elements.
        return ObjectDeleteItem(bits, kind, name, table, null)
    }
    
    /**
     * The third entry is the nullable string serializer, matching the nullable read of table in
     * decodeItem.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ObjectDeleteItem.childSerializers()
        return arrayOf(
            serializers[0].value,
            StringSerializer,
            StringSerializer.nullable,
        )
    }
    
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ObjectDeleteItem) {
        this.encodeItem(encoder, value)
    }
    
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ObjectDeleteItem {
        return this.decodeItem(decoder)
    }
    
}
