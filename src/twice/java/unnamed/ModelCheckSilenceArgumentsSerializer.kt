/*
 * Converts ModelCheckSilenceArguments to and from any kotlinx.serialization format as a structure
 * of three required elements: the projectId and schema strings and a silences list. The descriptor
 * names these elements, attaches AiToolDescription3 text to two of them and adds a class
 * annotation; both directions reuse it. Writing opens a structure and hands the fields to the
 * class's writeSelf. Reading collects each element into a local and sets a bit per element, then
 * builds the object through the constructor that takes the bitmask. The serializer for the list
 * comes from the class's lazyChildSerializers, indexed by element number.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ModelCheckSilenceArgumentsSerializer : GeneratedSerializer<ModelCheckSilenceArguments> {
    /**
     * addElement order fixes indices 0 to 2 for childSerializers and read. false marks each
     * element required, and each pushAnnotation attaches to the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceArguments", 
        ModelCheckSilenceArgumentsSerializer, 
        3
    ).apply {
        addElement("projectId", false)
        pushAnnotation(FieldDescriptionAnnotation2("The project's id from project_list_open"))
        addElement("schema", false)
        addElement("silences", false)
        pushAnnotation(FieldDescriptionAnnotation2("One or more; at most 100"))
        // Attaches to the type as a whole, not to any element.
        pushClassAnnotation(AiToolModelImpl3())
    }
    override fun serialize(encoder: Encoder, value: ModelCheckSilenceArguments) {
        write(encoder, value)
    }
    fun write(encoder: Encoder, value: ModelCheckSilenceArguments) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        ModelCheckSilenceArguments.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ModelCheckSilenceArguments.lazyChildSerializers()
        // The order must match the descriptor's indices. Index 2 comes from the lazy list, and the
        // cast assumes it holds a KSerializer.
        return arrayOf(
            String.serializer(), 
            String.serializer(), 
            serializers.get(2).value as KSerializer<*>
        )
    }
    override fun deserialize(decoder: Decoder): ModelCheckSilenceArguments {
        return read(decoder)
    }
    fun read(decoder: Decoder): ModelCheckSilenceArguments {
        var field0: String? = null
        var field1: String? = null
        var field2: List<Any>? = null
        // Bit n is set once element n has been read
        var bitmask: Int = 0
        var running = true
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val serializers = ModelCheckSilenceArguments.lazyChildSerializers()
        // This is true only when the format promises every element in index order, so each element
        // is decoded once with no index lookup.
        if (composite.decodeSequentially()) {
            field0 = composite.decodeStringElement(descriptor, 0)
            bitmask = bitmask or 1
            field1 = composite.decodeStringElement(descriptor, 1)
            bitmask = bitmask or 2
            // The current field2 is passed as previousValue; it is still null at this point.
            field2 = composite.decodeSerializableElement(descriptor, 2, serializers.get(2).value as DeserializationStrategy<List<Any>>, field2)
            bitmask = bitmask or 4
        } else {
            while (running) {
                // -1 means the structure has no more elements; any index of 3 or more throws
                // UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> running = false
                    0 -> {
                        field0 = composite.decodeStringElement(descriptor, 0)
                        bitmask = bitmask or 1
                    }
                    1 -> {
                        field1 = composite.decodeStringElement(descriptor, 1)
                        bitmask = bitmask or 2
                    }
                    2 -> {
                        field2 = composite.decodeSerializableElement(descriptor, 2, serializers.get(2).value as DeserializationStrategy<List<Any>>, field2)
                        bitmask = bitmask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with projectId and silences but no schema gives bitmask 1 or 4 = 5,
        // and field1 stays null.
        return ModelCheckSilenceArguments(
            bitmask,
            field0,
            field1,
            field2,
            null
        )
    }
}
