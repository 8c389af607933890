/*
 * Reads and writes SchemaUpdateArguments for kotlinx.serialization across six elements: projectId
 * and schema are required, and the other four are optional. The descriptor lists the elements in
 * constructor order. write hands the fields to SchemaUpdateArguments.writeSelf. read decodes each
 * element by index, sets one bit per element in a mask, and passes that mask with the values to
 * the SchemaUpdateArguments constructor. childSerializers must list its serializers in the same
 * index order as the descriptor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateArguments
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object SchemaUpdateArgumentsSerializer : kotlinx.serialization.internal.GeneratedSerializer<SchemaUpdateArguments> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateArguments", this, 6).apply {
            addElement("projectId", false)
            // pushAnnotation attaches to the element added last, so this description belongs to
            // projectId and the one further down belongs to commentTags.
            pushAnnotation(AiToolDescriptionImpl("The project's id from project_list_open"))
            addElement("schema", false)
            addElement("comment", true)
            addElement("commentTags", true)
            pushAnnotation(AiToolDescriptionImpl("Replaces every comment tag of the schema"))
            addElement("options", true)
            addElement("specificationOptions", true)
            // Marks the whole class with AiToolModel rather than a single element.
            pushClassAnnotation(AiToolModelImpl())
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SchemaUpdateArguments) =
        write(encoder, value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SchemaUpdateArguments =
        read(decoder)

    fun write(encoder: kotlinx.serialization.encoding.Encoder, value: SchemaUpdateArguments) {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = descriptor
        val output: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
        SchemaUpdateArguments.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    fun read(decoder: kotlinx.serialization.encoding.Decoder): SchemaUpdateArguments {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = descriptor
        var seenMask: Int = 0
        var projectId: String?
        var schema: String?
        var comment: String?
        var commentTags: kotlin.collections.List<String>?
        var options: String?
        var specificationOptions: String?
        val input: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = SchemaUpdateArguments.childSerializers()
        // When the format guarantees every element in declaration order, all fields are read in
        // one pass, so the mask always ends at 63 (0b111111).
        if (input.decodeSequentially()) {
            projectId = input.decodeStringElement(descriptor, 0)
            seenMask = seenMask or 1 /*0b000001*/
            schema = input.decodeStringElement(descriptor, 1)
            seenMask = seenMask or 2 /*0b000010*/
            // Null is passed as the previous value because nothing has been read yet.
            comment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            seenMask = seenMask or 4 /*0b000100*/
            // SchemaUpdateArguments.childSerializers holds lazily created serializers; index 3 is
            // the one for the List<String> of comment tags, cast because the array is untyped.
            commentTags = input.decodeNullableSerializableElement(descriptor, 3, childSerializers[3].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.List<String>>, null)
            seenMask = seenMask or 8 /*0b001000*/
            options = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            seenMask = seenMask or 16 /*0b010000*/
            specificationOptions = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            seenMask = seenMask or 32 /*0b100000*/
        } else {
            // Starting from null keeps each variable assigned even when its element never appears
            // in the input.
            projectId = null
            schema = null
            comment = null
            commentTags = null
            options = null
            specificationOptions = null
            var reading: Boolean = true
            while (reading) {
                // decodeElementIndex returns -1 when the structure ends; any other index outside 0
                // to 5 is rejected with UnknownFieldException.
                val index: Int = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        projectId = input.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1 /*0b000001*/
                    }
                    1 -> {
                        schema = input.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2 /*0b000010*/
                    }
                    2 -> {
                        // The current value is handed over as the previous value in case the
                        // element appears again.
                        comment = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), comment)
                        seenMask = seenMask or 4 /*0b000100*/
                    }
                    3 -> {
                        commentTags = input.decodeNullableSerializableElement(descriptor, 3, childSerializers[3].value as kotlinx.serialization.DeserializationStrategy<kotlin.collections.List<String>>, commentTags)
                        seenMask = seenMask or 8 /*0b001000*/
                    }
                    4 -> {
                        options = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), options)
                        seenMask = seenMask or 16 /*0b010000*/
                    }
                    5 -> {
                        specificationOptions = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), specificationOptions)
                        seenMask = seenMask or 32 /*0b100000*/
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // For input holding only projectId and schema, the mask passed here is 3 (0b000011), with
        // bits 2 to 5 clear for the four absent optional fields.
        return SchemaUpdateArguments(seenMask, projectId, schema, comment, commentTags, options, specificationOptions, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val childSerializers = SchemaUpdateArguments.childSerializers()
        // Index order matches the descriptor; the optional elements are wrapped in nullable, while
        // the two required ones use plain String serializers.
        return arrayOf<kotlinx.serialization.KSerializer<*>>(String.serializer(), String.serializer(), String.serializer().nullable, (childSerializers[3].value as kotlinx.serialization.KSerializer<Any>).nullable, String.serializer().nullable, String.serializer().nullable)
    }
}
