/*
 * Converts ModelCheckSilenceResult to and from a three-element structure: an optional dataNotice
 * string, a required tags list and an optional note string. The descriptor names the elements,
 * gives tags its AiToolDescription3 text and marks the class; both directions share it. Writing
 * puts the class's writeSelf between beginStructure and endStructure. Reading fills locals and a
 * bitmask of the elements seen, then calls the class's constructor with them. The tags serializer
 * comes from the class's lazyChildSerializers at index 1.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ModelCheckSilenceResultSerializer : GeneratedSerializer<ModelCheckSilenceResult> {
    /**
     * Indices 0 to 2 follow the addElement order. The pushAnnotation attaches to tags, the element
     * added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceResult", 
        ModelCheckSilenceResultSerializer, 
        3
    ).apply {
        addElement("dataNotice", true)
        addElement("tags", false)
        pushAnnotation(FieldDescriptionAnnotation2("Each item's object's checks tag, which lists the checks silenced on it; in the items' order"))
        addElement("note", true)
        pushClassAnnotation(AiToolModelImpl3())
    }
    override fun serialize(encoder: Encoder, value: ModelCheckSilenceResult) {
        write(encoder, value)
    }
    fun write(encoder: Encoder, value: ModelCheckSilenceResult) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        ModelCheckSilenceResult.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val serializers = ModelCheckSilenceResult.lazyChildSerializers()
        // dataNotice is optional but may not be null when present, while note may be null. The
        // cast assumes index 1 of the lazy list holds a KSerializer.
        return arrayOf(
            String.serializer(), 
            serializers.get(1).value as KSerializer<*>, 
            String.serializer().nullable
        )
    }
    override fun deserialize(decoder: Decoder): ModelCheckSilenceResult {
        return read(decoder)
    }
    fun read(decoder: Decoder): ModelCheckSilenceResult {
        var field0: String? = null
        var field1: List<Any>? = null
        var field2: String? = null
        // Bit n is set once element n has been read
        var bitmask: Int = 0
        var running = true
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val serializers = ModelCheckSilenceResult.lazyChildSerializers()
        // In sequential mode all three elements are read in index order, so bitmask ends at 7.
        if (composite.decodeSequentially()) {
            field0 = composite.decodeStringElement(descriptor, 0)
            bitmask = bitmask or 1
            field1 = composite.decodeSerializableElement(descriptor, 1, serializers.get(1).value as DeserializationStrategy<List<Any>>, field1)
            bitmask = bitmask or 2
            // note may decode to null even when it is present.
            field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
            bitmask = bitmask or 4
        } else {
            while (running) {
                // -1 ends the structure; any index above 2 throws UnknownFieldException.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> running = false
                    0 -> {
                        field0 = composite.decodeStringElement(descriptor, 0)
                        bitmask = bitmask or 1
                    }
                    1 -> {
                        field1 = composite.decodeSerializableElement(descriptor, 1, serializers.get(1).value as DeserializationStrategy<List<Any>>, field1)
                        bitmask = bitmask or 2
                    }
                    2 -> {
                        field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
                        bitmask = bitmask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: a body with only tags gives bitmask 2, and dataNotice and note stay null.
        return ModelCheckSilenceResult(
            bitmask,
            field0,
            field1,
            field2,
            null
        )
    }
}
