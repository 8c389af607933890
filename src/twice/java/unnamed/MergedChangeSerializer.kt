/*
 * Reads and writes a MergedChange as a structure of six elements: change, schema, table, name,
 * objectType and property. The descriptor fixes their order and indices, marks schema, table and
 * property as optional, and gives every element but name a description annotation. Writing
 * delegates to MergedChange.writeSelf. Reading collects each element into a local, sets one bit
 * per element seen, and passes that mask to the MergedChange constructor as seen1.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.sync.MergedChange
import com.alravia.dbschema.ai.domain.tool.database.sync.MergedChangeKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Level HIDDEN makes this object invisible to Kotlin source code.
 */
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object MergedChangeSerializer : GeneratedSerializer<MergedChange> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so the description for
     * change follows addElement("change") and name gets none. The count 6 must match the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.database.sync.MergedChange", this, 6).apply {
        addElement("change", false)
        pushAnnotation(AiToolDescriptionAnnotation(value = "What the merge did to the object in the model"))
        addElement("schema", true)
        pushAnnotation(AiToolDescriptionAnnotation(value = "The schema that holds the object; absent for a schema"))
        addElement("table", true)
        pushAnnotation(AiToolDescriptionAnnotation(value = "The table or view that holds the object, where one does"))
        addElement("name", false)
        addElement("objectType", false)
        pushAnnotation(AiToolDescriptionAnnotation(value = "Such as Table, Column, Index or Foreign Key"))
        addElement("property", true)
        pushAnnotation(AiToolDescriptionAnnotation(value = "What changed, for CHANGED"))
        pushClassAnnotation(ClassMarker())
    }

    override fun serialize(
        encoder: Encoder,
        value: MergedChange,
    ) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): MergedChange {
        return decodeValue(decoder)
    }

    /**
     * The order must match the element indices. Index 0 uses MergedChange's own serializer for
     * change, the three optional strings are nullable, and name and objectType are plain strings.
     */
    override fun childSerializers(): Array<out KSerializer<*>> {
        val serializers = MergedChange.childSerializers
        return arrayOf(serializers[0].value, StringSerializer.nullable, StringSerializer.nullable, StringSerializer, StringSerializer, StringSerializer.nullable)
    }

    fun encodeValue(
        encoder: Encoder,
        value: MergedChange,
    ) {
        // beginStructure and endStructure must bracket writeSelf, which writes the elements into
        // the composite encoder.
        val composite = encoder.beginStructure(descriptor)
        MergedChange.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    fun decodeValue(decoder: Decoder): MergedChange {
        var index: Int
        // One bit per element index: 0x1 change, 0x2 schema, 0x4 table, 0x8 name, 0x10 objectType,
        // 0x20 property.
        var bitCount = 0
        var change: MergedChangeKind? = null
        var schema: String? = null
        var table: String? = null
        var name: String? = null
        var objectType: String? = null
        var property: String? = null
        var loop = true
        val composite = decoder.beginStructure(descriptor)
        val serializers = MergedChange.childSerializers
        // A decoder that decodes sequentially gives every element in index order, so all six are
        // read straight through and every bit is set, giving 0x3F.
        if (composite.decodeSequentially()) {
            change = composite.decodeSerializableElement(descriptor, 0, serializers[0].value, change)
            bitCount = bitCount or 0x1
            schema = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, schema)
            bitCount = bitCount or 0x2
            table = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, table)
            bitCount = bitCount or 0x4
            name = composite.decodeStringElement(descriptor, 3)
            bitCount = bitCount or 0x8
            objectType = composite.decodeStringElement(descriptor, 4)
            bitCount = bitCount or 0x10
            property = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, property)
            bitCount = bitCount or 0x20
        } else {
            while (loop) {
                // Otherwise the decoder names each next element by its index, and -1 ends the
                // loop. An element that never appears keeps null and leaves its bit clear, and an
                // index seen twice keeps its last value.
                index = composite.decodeElementIndex(descriptor)
                // Any index outside 0 to 5 throws UnknownFieldException.
                when (index) {
                    -1 -> loop = false
                    0 -> {
                        change = composite.decodeSerializableElement(descriptor, 0, serializers[0].value, change)
                        bitCount = bitCount or 0x1
                    }

                    1 -> {
                        schema = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, schema)
                        bitCount = bitCount or 0x2
                    }

                    2 -> {
                        table = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, table)
                        bitCount = bitCount or 0x4
                    }

                    3 -> {
                        name = composite.decodeStringElement(descriptor, 3)
                        bitCount = bitCount or 0x8
                    }

                    4 -> {
                        objectType = composite.decodeStringElement(descriptor, 4)
                        bitCount = bitCount or 0x10
                    }

                    5 -> {
                        property = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, property)
                        bitCount = bitCount or 0x20
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // For input with only change, name and objectType, bitCount is 0x1 | 0x8 | 0x10 = 0x19,
        // and schema, table and property stay null.
        return MergedChange(seen1 = bitCount, change = change, schema = schema, table = table, name = name, objectType = objectType, property = property, serializationConstructorMarker = null)
    }
}
