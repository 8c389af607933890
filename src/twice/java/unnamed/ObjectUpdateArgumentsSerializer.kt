/*
 * Converts ObjectUpdateArguments to and from kotlinx.serialization formats as an eight-element
 * structure. It has four required values (projectId, schema, kind, name) and four optional
 * nullable ones (table, definition, comment, commentTags). The descriptor sets names, order and
 * descriptions, and childSerializers and read must match its indexes. Writing hands the elements
 * to ObjectUpdateArguments.writeSelf. Reading gathers the fields plus a bit mask of those present,
 * then passes both to an ObjectUpdateArguments constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ObjectUpdateArgumentsSerializer : GeneratedSerializer<ObjectUpdateArguments> {

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectUpdateArguments", this, 8).apply {
            addElement("projectId", isOptional = false)
            pushAnnotation(AiToolDescriptionImpl14("The project's id from project_list_open"))
            addElement("schema", isOptional = false)
            addElement("kind", isOptional = false)
            addElement("name", isOptional = false)
            // isOptional true lets the key be absent from input; elements 4 to 7 are the optional
            // ones.
            addElement("table", isOptional = true)
            pushAnnotation(AiToolDescriptionImpl14("The table or view that a TRIGGER is on, or the table that a RULE is on, where several share the name"))
            addElement("definition", isOptional = true)
            pushAnnotation(AiToolDescriptionImpl14("The full CREATE statement; for a SEQUENCE, its options alone, such as START WITH 1 INCREMENT BY 1"))
            addElement("comment", isOptional = true)
            addElement("commentTags", isOptional = true)
            pushAnnotation(AiToolDescriptionImpl14("Replaces every comment tag of the object"))
            // AiToolModelImpl16 is attached to the class itself rather than to commentTags.
            pushClassAnnotation(AiToolModelImpl16())
        }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ObjectUpdateArguments.getChildSerializers()
        return arrayOf(
            String.serializer(), String.serializer(), serializers[2].value, String.serializer(),
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, (serializers[7].value as KSerializer<Any>).nullable
        )
    }

    override fun serialize(encoder: Encoder, value: ObjectUpdateArguments) = write(encoder, value)
    override fun deserialize(decoder: Decoder) = read(decoder)

    /**
     * Opens the structure, lets writeSelf emit the elements against this descriptor, then closes
     * it.
     */
    fun write(encoder: Encoder, value: ObjectUpdateArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        ObjectUpdateArguments.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun read(decoder: Decoder): ObjectUpdateArguments {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Child serializers are fetched once up front, for kind and commentTags.
        val serializers = ObjectUpdateArguments.getChildSerializers()
        // bit i of mask marks element i as read
        var mask = 0
        var projectId: String? = null
        var schema: String? = null
        var kind: ModelObjectKind? = null
        var name: String? = null
        var table: String? = null
        var definition: String? = null
        var comment: String? = null
        var commentTags: List<String>? = null
        var complete = true
        // Sequential formats supply every element in index order, so all eight are read by fixed
        // index and the mask ends at 0xFF = 255.
        if (compositeDecoder.decodeSequentially()) {
            projectId = compositeDecoder.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0)
            schema = compositeDecoder.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1)
            // kind decodes through the serializer at index 2 of ObjectUpdateArguments' table, cast
            // to ModelObjectKind.
            kind = compositeDecoder.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<ModelObjectKind>, kind); mask = mask or (1 shl 2)
            name = compositeDecoder.decodeStringElement(descriptor, 3); mask = mask or (1 shl 3)
            // An explicit null still sets the element's bit, so the mask tells an explicit null
            // apart from a missing key.
            table = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), table); mask = mask or (1 shl 4)
            definition = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), definition); mask = mask or (1 shl 5)
            comment = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), comment); mask = mask or (1 shl 6)
            commentTags = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, serializers[7].value as DeserializationStrategy<List<String>>, commentTags); mask = mask or (1 shl 7)
        } else {
            while (complete) {
                // Keyed input is read in whatever order it arrives until -1; an index above 7
                // raises UnknownFieldException.
                when (val i = compositeDecoder.decodeElementIndex(descriptor)) {
                    -1 -> complete = false
                    0 -> { projectId = compositeDecoder.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0) }
                    1 -> { schema = compositeDecoder.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1) }
                    2 -> { kind = compositeDecoder.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<ModelObjectKind>, kind); mask = mask or (1 shl 2) }
                    3 -> { name = compositeDecoder.decodeStringElement(descriptor, 3); mask = mask or (1 shl 3) }
                    4 -> { table = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), table); mask = mask or (1 shl 4) }
                    5 -> { definition = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), definition); mask = mask or (1 shl 5) }
                    6 -> { comment = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), comment); mask = mask or (1 shl 6) }
                    7 -> { commentTags = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, serializers[7].value as DeserializationStrategy<List<String>>, commentTags); mask = mask or (1 shl 7) }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Missing elements stay null with their bit clear; for example, projectId, schema, kind
        // and name alone give mask 0b1111 = 15, leaving table, definition, comment and commentTags
        // null.
        return ObjectUpdateArguments(mask, projectId, schema, kind, name, table, definition, comment, commentTags, null)
    }
}
