/*
 * Reads and writes a NewGroup as a three-element structure: a required name string, a required
 * tables list of TablePath, and an optional nullable color string. The descriptor is made once,
 * when the object initializes, and also carries per-element description annotations and a
 * ClassMarker. serialize hands the field writing to NewGroup's writeSelf$recipe. deserialize fills
 * three locals and a bit mask before calling the NewGroup constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.group.NewGroup
import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object NewGroupSerializer : GeneratedSerializer<NewGroup> {
    /**
     * Entries follow the descriptor's element order; the list entry is taken from lazySerializers,
     * so the TablePath list serializer is spelled out in one place.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = lazySerializers()
        return arrayOf(StringSerializer, lazySerializers[1].value,
                StringSerializer.nullable)
    }

    public override val descriptor: SerialDescriptor = NewGroupSerializer.createDescriptor()

    private fun createDescriptor(): SerialDescriptor {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.group.NewGroup", NewGroupSerializer, 3)
        serialDescriptor.addElement("name", false)
        serialDescriptor.addElement("tables", false)
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to tables and the next one belongs to color.
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl("Tables on the diagram"))
        // true marks color optional, so input may omit it and local3 then stays null.
        serialDescriptor.addElement("color", true)
        serialDescriptor.pushAnnotation(AiToolDescriptionImpl("#rrggbb"))
        serialDescriptor.pushClassAnnotation(ClassMarker())
        return serialDescriptor
    }

    public override fun serialize(encoder: Encoder, value: NewGroup) {
        val output = encoder.beginStructure(descriptor)
        NewGroup.`writeSelf$recipe`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): NewGroup {
        var local0: Int = 0
        var local1: String? = null
        var local2: List<TablePath>? = null
        var local3: String? = null
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = lazySerializers()
        if (input.decodeSequentially()) {
            local1 = input.decodeStringElement(descriptor, 0)
            // The cast is unchecked; it holds because index 1 of lazySerializers is the TablePath
            // list serializer.
            local2 = input.decodeSerializableElement(descriptor, 1,
                    lazySerializers[1].value as DeserializationStrategy<List<TablePath>>, local2)
            local3 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local3)
            // 7 is binary 111, which marks all three elements as read in one pass.
            local0 = 7
        } else {
            var stillReading: Boolean = true
            while (stillReading) {
                val index: Int = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        stillReading = false 
                    }
                    0 -> {
                        local1 = input.decodeStringElement(descriptor, 0)
                        local0 = local0 or 1
                    }
                    1 -> {
                        local2 = input.decodeSerializableElement(descriptor, 1,
                                lazySerializers[1].value as
                                DeserializationStrategy<List<TablePath>>,
                                local2)
                        local0 = local0 or 2
                    }
                    2 -> {
                        local3 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local3)
                        // Bit 4 marks color. For input with name and tables but no color, the mask
                        // ends as 1 | 2 = 3 and local3 stays null.
                        local0 = local0 or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return NewGroup(local0, local1, local2, local3, null)
    }

    /**
     * A new array is built on each call. Every entry is wrapped with lazyOf, so nothing is
     * deferred, and the array indices match the descriptor's element indices.
     */
    private fun lazySerializers(): Array<Lazy<KSerializer<*>>> = arrayOf(
            lazyOf<KSerializer<*>>(StringSerializer), lazyOf<KSerializer<*>>(ArrayListSerializer(TablePath.serializer())), lazyOf<KSerializer<*>>(StringSerializer.nullable))

}
