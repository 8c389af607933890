/*
 * Converts ObjectCreateArguments to and from any kotlinx.serialization format. The descriptor
 * lists eight elements by index; table, comment and commentTags are optional, and some elements
 * carry description annotations for the tool schema. Writing hands the fields to the class's own
 * writeSelf inside one structure. Reading fills a local per element, either in fixed order or by
 * index as the format reports them, and then builds the object. childSerializers must keep the
 * same index order as the descriptor, since both reading and the format rely on it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.DeserializationStrategy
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
 * Each pushAnnotation attaches to the element added just before it. So the project description
 * goes to projectId, the long one to definition, and the TRIGGER/RULE one to table. The last flag
 * of addElement marks whether the element is optional.
 */
object ObjectCreateArgumentsSerializer : GeneratedSerializer<ObjectCreateArguments> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.namedobject.ObjectCreateArguments", this, 8).apply {
        addElement("projectId", false)
        pushAnnotation(ToolDescriptionAnnotation5("The project's id from project_list_open"))
        addElement("schema", false)
        addElement("kind", false)
        addElement("name", false)
        addElement("definition", false)
        pushAnnotation(ToolDescriptionAnnotation5("The full CREATE statement; for a SEQUENCE, its options alone, such as START WITH 1 INCREMENT BY 1"))
        addElement("table", true)
        pushAnnotation(ToolDescriptionAnnotation5("The table or view that a TRIGGER is on, or the table that a RULE is on"))
        addElement("comment", true)
        addElement("commentTags", true)
        // A class-level annotation, applied to the whole descriptor rather than to one element.
        pushClassAnnotation(AiToolModelImpl14())
     }

     fun write(encoder: Encoder, value: ObjectCreateArguments) {
        val structure = encoder.beginStructure(descriptor)
        ObjectCreateArguments.writeSelf(value, structure, descriptor)
        structure.endStructure(descriptor)
     }

     fun read(decoder: Decoder): ObjectCreateArguments {
                var projectId: String? = null
            var schema: String? = null
            var kind: ModelObjectKind? = null
            var name: String? = null
            var definition: String? = null
            var table: String? = null
            var comment: String? = null
            var commentTags: List<String>? = null
            val composite = decoder.beginStructure(descriptor)
            // The serializers for kind and commentTags come from the class's lazily created list,
            // at the same indexes 2 and 7 as used here.
            val lazySerializers = ObjectCreateArguments.childSerializers
            // When the format promises every element in declaration order, each one is read once
            // by its index, with no lookup loop.
            if (composite.decodeSequentially()) {
                projectId = composite.decodeStringElement(descriptor, 0)
                schema = composite.decodeStringElement(descriptor, 1)
                kind = composite.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<ModelObjectKind>, kind)
                name = composite.decodeStringElement(descriptor, 3)
                definition = composite.decodeStringElement(descriptor, 4)
                table = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, table)
                comment = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, comment)
                commentTags = composite.decodeSerializableElement(descriptor, 7, lazySerializers[7].value as DeserializationStrategy<List<String>>, commentTags)
            } else {
                while (true) {
                    // Elements can come in any order or be skipped; -1 signals that the structure
                    // has no more elements.
                    val index = composite.decodeElementIndex(descriptor)
                    if (index == -1) {
                     break
                    }
                    when (index) {
                        0 -> projectId = composite.decodeStringElement(descriptor, 0)
                        1 -> schema = composite.decodeStringElement(descriptor, 1)
                        2 -> kind = composite.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<ModelObjectKind>, kind)
                        3 -> name = composite.decodeStringElement(descriptor, 3)
                        4 -> definition = composite.decodeStringElement(descriptor, 4)
                        5 -> table = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, table)
                        6 -> comment = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, comment)
                        7 -> commentTags = composite.decodeSerializableElement(descriptor, 7, lazySerializers[7].value as DeserializationStrategy<List<String>>, commentTags)
                        else -> throw UnknownFieldException(index)
                    }
              }
           }
         // The structure must be closed after the last element so the decoder can finish reading
         // it.
         composite.endStructure(descriptor)
        // Absent comment tags keep the class's default.
        return if (commentTags != null) {
            // A required element that never arrived leaves its local null, so the !! here throws
            // NullPointerException.
            ObjectCreateArguments( projectId!!, schema!!, kind!!, name!!, definition!!, table, comment, commentTags)
        } else {
            ObjectCreateArguments( projectId!!, schema!!, kind!!, name!!, definition!!, table, comment)
        }
     }

     /**
      * Indexes 5 and 6 use nullable string serializers because table and comment may be null.
      */
     override fun childSerializers(): Array<KSerializer<*>> {
            val lazySerializers = ObjectCreateArguments.childSerializers
            return arrayOf<KSerializer<*>>(
        StringSerializer,
        StringSerializer,
        lazySerializers[2].value,
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        lazySerializers[7].value
     )
        }

     override fun serialize(encoder: Encoder, value: ObjectCreateArguments) = write(encoder, value)
     override fun deserialize(decoder: Decoder): ObjectCreateArguments = read(decoder)
}
