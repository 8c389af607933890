/*
 * Turns ObjectDeleteArguments to and from any kotlinx serialization format through a three-element
 * descriptor of projectId, schema and objects, none optional. Encoding opens a structure and lets
 * the class's own writeSelf emit the fields. Decoding reads elements in fixed order or by index,
 * records which arrived in a bit mask, and hands the mask and values to the class's constructor.
 * The descriptor's element order, the indices in decodeArguments and the order in childSerializers
 * must stay in step.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteItem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = kotlin.DeprecationLevel.HIDDEN)
object ObjectDeleteArgumentsSerializer : kotlinx.serialization.internal.GeneratedSerializer<ObjectDeleteArguments> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so the id text lands on
     * projectId and the count text on objects; moving a call moves its annotation to another
     * element.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectDeleteArguments", this, 3).apply {
        addElement("projectId", isOptional = false)
        pushAnnotation(AiToolDescriptionImpl("The project's id from project_list_open"))
        addElement("schema", isOptional = false)
        addElement("objects", isOptional = false)
        pushAnnotation(AiToolDescriptionImpl("One or more; at most 100"))
        pushClassAnnotation(AiToolModelImpl())
    }
    
    fun encodeArguments(encoder: kotlinx.serialization.encoding.Encoder, value: ObjectDeleteArguments) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        ObjectDeleteArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    
    @Suppress("UNCHECKED_CAST")
    fun decodeArguments(decoder: kotlinx.serialization.encoding.Decoder): ObjectDeleteArguments {
        val descriptor = this.descriptor
        // one bit for each element that was read
        var bits = 0
        var projectId: String? = null
        var schema: String? = null
        var objects: List<ObjectDeleteItem>? = null
        val composite = decoder.beginStructure(descriptor)
        val serializers = ObjectDeleteArguments.childSerializers()
        // Sequential mode means the format supplies every element in declared order, so all three
        // bits are set at once (1|2|4 = 7) without reading indices.
        if (composite.decodeSequentially()) {
            bits = 7
            projectId = composite.decodeStringElement(descriptor, 0)
            schema = composite.decodeStringElement(descriptor, 1)
            // The list serializer is taken lazily from the class's child serializers, and the
            // value read so far is passed along as the previous value.
            objects = composite.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<ObjectDeleteItem>>, objects)
        } else {
            // Index-driven mode, where elements may come in any order or be absent: for input
            // holding only projectId and objects the mask ends as 1|4 = 5 and schema stays null.
            loop@ while (true) {
                val elementIndex = composite.decodeElementIndex(descriptor)
                when (elementIndex) {
                    kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE -> break@loop
                    0 -> {
                        bits = bits or 1
                        projectId = composite.decodeStringElement(descriptor, 0)
                    }
                    1 -> {
                        bits = bits or 2
                        schema = composite.decodeStringElement(descriptor, 1)
                    }
                    2 -> {
                        bits = bits or 4
                        objects = composite.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<ObjectDeleteItem>>, objects)
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // Nothing here rejects a missing field; the mask goes to the constructor together with the
        // possibly null values.
        return ObjectDeleteArguments(bits, projectId, schema, objects, null)
    }
    
    /**
     * Order must match the descriptor indices: two plain strings, then the list serializer taken
     * from the class.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ObjectDeleteArguments.childSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            serializers[2].value,
        )
    }
    
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ObjectDeleteArguments) {
        this.encodeArguments(encoder, value)
    }
    
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ObjectDeleteArguments {
        return this.decodeArguments(decoder)
    }
    
}
