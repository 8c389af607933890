/*
 * Converts ModelCheckSilenceItem to and from a structure of six elements. Five of them (table,
 * column, index, foreignKey, constraint) are optional nullable strings, and check is a required
 * string. The descriptor gives the format the names, optional flags and AiToolDescription3 texts,
 * and both write and read use it. Writing opens a structure and lets the class's writeSelf emit
 * the fields. Reading gathers each element into a local, sets one bit per element seen, then
 * passes the bitmask and values to the class's constructor. Elements missing from the input stay
 * null in read.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceItem
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ModelCheckSilenceItemSerializer : GeneratedSerializer<ModelCheckSilenceItem> {
    /**
     * Indices 0 to 5 follow the addElement order, and true marks an element optional. Each
     * pushAnnotation describes the element added just before it, so the first text belongs to
     * table and the second to column.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.alravia.dbschema.ai.domain.tool.model.edit.check.ModelCheckSilenceItem", 
        ModelCheckSilenceItemSerializer, 
        6
    ).apply {
        addElement("table", true)
        pushAnnotation(FieldDescriptionAnnotation2("Omitted: the schema itself"))
        addElement("column", true)
        pushAnnotation(FieldDescriptionAnnotation2("At most one of column, index, foreignKey and constraint; none: the table itself"))
        addElement("index", true)
        addElement("foreignKey", true)
        addElement("constraint", true)
        // check is the only required element; its text is the last element annotation.
        addElement("check", false)
        pushAnnotation(FieldDescriptionAnnotation2("The check's id, such as no-pk"))
        pushClassAnnotation(AiToolModelImpl3())
    }
    override fun serialize(encoder: Encoder, value: ModelCheckSilenceItem) {
        write(encoder, value)
    }
    fun write(encoder: Encoder, value: ModelCheckSilenceItem) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        ModelCheckSilenceItem.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        // Five nullable string serializers come first, then a plain one, matching indices 0 to 5;
        // only check rejects null.
        return arrayOf(
            String.serializer().nullable, 
            String.serializer().nullable, 
            String.serializer().nullable, 
            String.serializer().nullable, 
            String.serializer().nullable, 
            String.serializer()
        )
    }
    override fun deserialize(decoder: Decoder): ModelCheckSilenceItem {
        return read(decoder)
    }
    fun read(decoder: Decoder): ModelCheckSilenceItem {
        var field0: String? = null
        var field1: String? = null
        var field2: String? = null
        var field3: String? = null
        var field4: String? = null
        var field5: String? = null
        // Bit n is set once element n has been read
        var bitmask: Int = 0
        var running = true
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode all six elements are read in order, so bitmask always ends at 63.
        if (composite.decodeSequentially()) {
            // The current value is passed in as previousValue, and it is still null here.
            field0 = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
            bitmask = bitmask or 1
            field1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), field1)
            bitmask = bitmask or 2
            field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
            bitmask = bitmask or 4
            field3 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3)
            bitmask = bitmask or 8
            field4 = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), field4)
            bitmask = bitmask or 16
            field5 = composite.decodeStringElement(descriptor, 5)
            bitmask = bitmask or 32
        } else {
            while (running) {
                // Elements may arrive in any order or be missing; -1 ends the loop.
                val index = composite.decodeElementIndex(descriptor)
                // Any index above 5 throws UnknownFieldException; it is not skipped.
                when (index) {
                    -1 -> running = false
                    0 -> {
                        field0 = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), field0)
                        bitmask = bitmask or 1
                    }
                    1 -> {
                        field1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), field1)
                        bitmask = bitmask or 2
                    }
                    2 -> {
                        field2 = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), field2)
                        bitmask = bitmask or 4
                    }
                    3 -> {
                        field3 = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), field3)
                        bitmask = bitmask or 8
                    }
                    4 -> {
                        field4 = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), field4)
                        bitmask = bitmask or 16
                    }
                    5 -> {
                        field5 = composite.decodeStringElement(descriptor, 5)
                        bitmask = bitmask or 32
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This runs only if no exception was thrown above.
        composite.endStructure(descriptor)
        // Example: input that holds only table and check sets bits 1 and 32, giving 33, and the
        // other four strings stay null.
        return ModelCheckSilenceItem(
            bitmask,
            field0,
            field1,
            field2,
            field3,
            field4,
            field5,
            null
        )
    }
}
