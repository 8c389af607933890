/*
 * Converts ModelSearchArguments to and from kotlinx.serialization formats, with a descriptor that
 * also carries the tool's parameter descriptions. serialize and deserialize forward to write and
 * read. write hands field output to ModelSearchArguments.writeSelf, while read collects each field
 * plus a bit mask of which fields arrived and passes both to the ModelSearchArguments constructor.
 * The element order fixed in descriptor, indexes 0 to 6, must agree with the indexes read uses and
 * with the order childSerializers returns.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchArguments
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

object ModelSearchArgumentsSerializer : GeneratedSerializer<ModelSearchArguments> {
        /**
         * Seven elements: only projectId and pattern are added as required, and the other five are
         * optional. Each pushAnnotation attaches its text to the element added just before it, so
         * projectId, kinds, schema, inDefinitions and limit carry a description, while pattern and
         * offset carry none.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchArguments", this, 7).apply {
            addElement("projectId", false)
            pushAnnotation(AiToolDescriptionAnnotation11("The project's id from project_list_open"))
            addElement("pattern", false)
            addElement("kinds", true)
            pushAnnotation(AiToolDescriptionAnnotation11("Empty for every kind"))
            addElement("schema", true)
            pushAnnotation(AiToolDescriptionAnnotation11("Name, or catalog.name where two catalogs hold the name"))
            addElement("inDefinitions", true)
            pushAnnotation(AiToolDescriptionAnnotation11("True to also match the definition text of views, routines, triggers, rules, sequences and user data types. In a definition the pattern matches where it occurs anywhere in the text, as if wrapped in *, ignoring case; use it to find where a column or table is used. A match found in the definition alone has matchedIn DEFINITION"))
            addElement("offset", true)
            addElement("limit", true)
            // The 200 cap is description text only; nothing in this serializer checks limit.
            pushAnnotation(AiToolDescriptionAnnotation11("Max matches; capped at 200"))
            // Marks the whole type rather than one element.
            pushClassAnnotation(AiToolModelMarkerCedar())
        }

        /**
         * writeSelf writes the fields into the composite encoder opened here, and endStructure
         * must follow it to close the structure.
         */
        fun write(encoder: Encoder, obj: ModelSearchArguments) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            ModelSearchArguments.writeSelf(obj, compositeEncoder, descriptor)
            compositeEncoder.endStructure(descriptor)
        }

        fun read(decoder: Decoder): ModelSearchArguments {
            var decoding: Boolean
            // The starting values of limit, offset, inDefinitions, kinds and schema reach the
            // constructor unchanged when their field is absent, and that field's seenMask bit
            // stays clear.
            var limit: Int
            var projectId = null as String?
            var pattern = null as String?
            limit = 0
            decoding = true
            var kinds = null as List<ModelObjectKind>?
            var schema = null as String?
            var inDefinitions = false
            // Mask to track what field has been decoded to throw MissingFieldException otherwise
            var seenMask = 0
            var offset = 0
            val compositeDecoder = decoder.beginStructure(descriptor)
            val lazySerializers = ModelSearchArguments.getChildSerializers()
            // When the decoder reports sequential decoding, all seven elements are read once in
            // declaration order with no index lookups, so the mask ends as 127, with bits 1
            // through 64 all set.
            if (compositeDecoder.decodeSequentially()) {
                projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                seenMask = seenMask or 1
                pattern = compositeDecoder.decodeStringElement(descriptor, 1)
                seenMask = seenMask or 2
                // The earlier value of kinds is passed as the previous value. The cast narrows the
                // lazily held child serializer at index 2 to the list type.
                kinds = compositeDecoder.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<ModelObjectKind>>, kinds)
                seenMask = seenMask or 4
                schema = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), schema)
                seenMask = seenMask or 8
                inDefinitions = compositeDecoder.decodeBooleanElement(descriptor, 4)
                seenMask = seenMask or 16
                offset = compositeDecoder.decodeIntElement(descriptor, 5)
                seenMask = seenMask or 32
                limit = compositeDecoder.decodeIntElement(descriptor, 6)
                seenMask = seenMask or 64
            } else
                while (decoding) {
                    // Otherwise indexes arrive in whatever order the input holds. -1 ends the
                    // loop, and any index outside -1 to 6 throws UnknownFieldException. A repeated
                    // key overwrites the earlier value and leaves its bit set. For example, input
                    // with only projectId and pattern gives seenMask 1 or 2 = 3.
                    val index = compositeDecoder.decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> decoding = false
                        0 -> {
                            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            pattern = compositeDecoder.decodeStringElement(descriptor, 1)
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            kinds = compositeDecoder.decodeSerializableElement(descriptor, 2, lazySerializers[2].value as DeserializationStrategy<List<ModelObjectKind>>, kinds)
                            seenMask = seenMask or 4
                        }
                        3 -> {
                            schema = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), schema)
                            seenMask = seenMask or 8
                        }
                        4 -> {
                            inDefinitions = compositeDecoder.decodeBooleanElement(descriptor, 4)
                            seenMask = seenMask or 16
                        }
                        5 -> {
                            offset = compositeDecoder.decodeIntElement(descriptor, 5)
                            seenMask = seenMask or 32
                        }
                        6 -> {
                            limit = compositeDecoder.decodeIntElement(descriptor, 6)
                            seenMask = seenMask or 64
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            compositeDecoder.endStructure(descriptor)
            // seenMask goes first so the constructor can tell present fields from absent ones; the
            // trailing argument is passed as null.
            return ModelSearchArguments(seenMask, projectId, pattern, kinds, schema, inDefinitions, offset, limit, null)
        }

        /**
         * The order matches the descriptor indexes. schema is wrapped as nullable to match its
         * nullable decode in read, and kinds reuses the same lazy serializer that read casts.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val lazySerializers = ModelSearchArguments.getChildSerializers()
            return arrayOf(String.serializer(), String.serializer(), lazySerializers[2].value, String.serializer().nullable, Boolean.serializer(), Int.serializer(), Int.serializer())
        }

        /**
         * Both overrides forward unchanged to write and read.
         */
        override fun serialize(encoder : Encoder, value : ModelSearchArguments) = write(encoder, value)
        override fun deserialize(decoder : Decoder) : ModelSearchArguments = read(decoder)
}
