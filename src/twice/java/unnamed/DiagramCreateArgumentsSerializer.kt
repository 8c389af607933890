/*
 * Converts DiagramCreateArguments to and from kotlinx.serialization formats as five elements:
 * projectId, name, folder, tables and arrange. encode lets the arguments class write itself.
 * decode reads the elements sequentially or by index, recording each one read in a bit mask, and
 * passes the mask with the values to the arguments' constructor. The serializers for tables and
 * arrange come from the arguments class's lazy serializers array, looked up by element index both
 * in decode and in childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangeMode
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object DiagramCreateArgumentsSerializer : GeneratedSerializer<DiagramCreateArguments> {
    /**
     * projectId and name are required; folder, tables and arrange are optional. Each description
     * annotation follows the element it describes, so projectId, folder and arrange carry one,
     * while name and tables carry none.
     */
    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateArguments",
            DiagramCreateArgumentsSerializer, 5).apply {
        addElement("projectId", false)
        pushAnnotation(DescriptionAnnotation("The project's id from project_list_open"))
        addElement("name", false)
        addElement("folder", true)
        pushAnnotation(DescriptionAnnotation("A diagram folder's name, or its path \"Folder / Sub\"; absent: the first folder"))
        addElement("tables", true)
        addElement("arrange", true)
        pushAnnotation(DescriptionAnnotation("GROUP_AND_ARRANGE replaces the groups; CLUSTERS_WITHOUT_GROUPS removes them; both recolor the tables"))
        pushClassAnnotation(AiToolModelAnnotation7())
    }

    public fun encode(encoder: Encoder, arguments: DiagramCreateArguments) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        DiagramCreateArguments.writeSelf(arguments, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): DiagramCreateArguments {
        // Bits: 1 projectId, 2 name, 4 folder, 8 tables, 0x10 arrange; input with projectId, name
        // and arrange only ends with seen = 0x13 (19).
        var seen: Int = 0
        var projectId: String? = null
        var name: String? = null
        var folder: String? = null
        // Typed only as a list of unknown elements here; what the elements are depends on the
        // serializer at index 3 of the lazy array.
        var tables: List<*>? = null
        var arrange: ArrangeMode? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // Indices 3 and 4 of this array line up with the tables and arrange elements; .value is
        // read only where a serializer is needed.
        val lazySerializers: Array<Lazy<KSerializer<Any?>>> = DiagramCreateArguments.serializers
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = seen or 1
            name = compositeDecoder.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // Nullable decoding accepts an explicit null for folder; the current value is passed
            // as the previous value the decoder may build on.
            folder = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                    StringSerializer, folder)
            seen = seen or 4
            // The serializer returns Any?, and the cast makes it a list; a serializer at index 3
            // that yields something other than a List fails here with ClassCastException.
            tables = compositeDecoder.decodeSerializableElement(descriptor, 3, lazySerializers[3].value,
                    tables) as List<*>?
            seen = seen or 8
            arrange = compositeDecoder.decodeSerializableElement(descriptor, 4, lazySerializers[4].value,
                    arrange) as ArrangeMode?
            seen = seen or 0x10
        }
        else {
            var more: Boolean = true
            while (more) {
                // Any subset of elements in any order is accepted. Indices past 4 throw
                // UnknownFieldException, and a repeated element replaces the earlier value while
                // its bit stays set.
                when(val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> more = false
                    0 -> {
                        projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        folder = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                                StringSerializer, folder)
                        seen = seen or 4
                    }
                    3 -> {
                        tables = compositeDecoder.decodeSerializableElement(descriptor, 3,
                                lazySerializers[3].value, tables) as List<*>?
                        seen = seen or 8
                    }
                    4 -> {
                        arrange = compositeDecoder.decodeSerializableElement(descriptor, 4,
                                lazySerializers[4].value, arrange) as ArrangeMode?
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // the bit mask of read elements lets the serialization constructor apply defaults
        return DiagramCreateArguments(seen, projectId, name, folder, tables, arrange, null)
    }

    /**
     * Entries must follow element order. folder's string serializer is wrapped as nullable to
     * match decode, and both lazy entries are resolved here.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers: Array<Lazy<KSerializer<Any?>>> = DiagramCreateArguments.serializers
        return arrayOf(StringSerializer, StringSerializer, StringSerializer.nullable,
                lazySerializers[3].value, lazySerializers[4].value)
    }

    public override fun serialize(encoder: Encoder, `value`: DiagramCreateArguments) {
        encode(encoder, value)
    }

    public override fun deserialize(decoder: Decoder): DiagramCreateArguments = decode(decoder)
}
