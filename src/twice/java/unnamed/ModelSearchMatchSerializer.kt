/*
 * Converts ModelSearchMatch to and from kotlinx.serialization formats, and its descriptor carries
 * field descriptions for the tool. serialize and deserialize forward to write and read. write
 * delegates field output to ModelSearchMatch.writeSelf, and read gathers the six fields with a
 * mask of those seen before calling the ModelSearchMatch constructor. Indexes 0 to 5 in
 * descriptor, read and childSerializers must stay in the same order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.MatchedIn
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchMatch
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

object ModelSearchMatchSerializer : GeneratedSerializer<ModelSearchMatch> {
        /**
         * Six elements: kind, schema and name are added as required, and table, comment and
         * matchedIn as optional. Each pushAnnotation describes the element added right before it,
         * so kind and schema carry no description.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchMatch", this, 6).apply {
            addElement("kind", false)
            addElement("schema", false)
            addElement("table", true)
            pushAnnotation(AiToolDescriptionAnnotation11("The table or view that holds a column, or that a trigger or rule belongs to"))
            addElement("name", false)
            pushAnnotation(AiToolDescriptionAnnotation11("A sub-column is named by its path, such as address.city"))
            addElement("comment", true)
            // The 200-character cut is description text only; this serializer does not shorten
            // comment.
            pushAnnotation(AiToolDescriptionAnnotation11("Cut at 200 characters"))
            addElement("matchedIn", true)
            pushAnnotation(AiToolDescriptionAnnotation11("DEFINITION where the object matched in its definition alone; absent where its name or comment matched"))
            pushClassAnnotation(AiToolModelMarkerCedar())
        }

        /**
         * writeSelf fills the structure opened here, and endStructure must come after it.
         */
        fun write(encoder: Encoder, obj: ModelSearchMatch) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            ModelSearchMatch.writeSelf(obj, compositeEncoder, descriptor)
            compositeEncoder.endStructure(descriptor)
        }

        fun read(decoder: Decoder): ModelSearchMatch {
            var decoding: Boolean
            // All six locals start null and reach the constructor as null if their field never
            // arrives, with the matching seenMask bit clear.
            var kind = null as ModelObjectKind?
            var schema = null as String?
            decoding = true
            var table = null as String?
            var name = null as String?
            var comment = null as String?
            var matchedIn = null as MatchedIn?
            // Mask to track what field has been decoded to throw MissingFieldException otherwise
            var seenMask = 0
            val compositeDecoder = decoder.beginStructure(descriptor)
            val lazySerializers = ModelSearchMatch.getChildSerializers()
            // In sequential mode each element is read once in declaration order, so seenMask ends
            // as 63.
            if (compositeDecoder.decodeSequentially()) {
                // kind and matchedIn use the lazily held child serializers at indexes 0 and 5,
                // cast to their types. matchedIn goes through the nullable decode because it may
                // be null.
                kind = compositeDecoder.decodeSerializableElement(descriptor, 0, lazySerializers[0].value as DeserializationStrategy<ModelObjectKind>, kind)
                seenMask = seenMask or 1
                schema = compositeDecoder.decodeStringElement(descriptor, 1)
                seenMask = seenMask or 2
                table = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), table)
                seenMask = seenMask or 4
                name = compositeDecoder.decodeStringElement(descriptor, 3)
                seenMask = seenMask or 8
                comment = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), comment)
                seenMask = seenMask or 16
                matchedIn = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value as DeserializationStrategy<MatchedIn>, matchedIn)
                seenMask = seenMask or 32
            } else
                while (decoding) {
                    // Otherwise elements come in input order until -1 ends the loop. Indexes
                    // outside -1 to 5 throw UnknownFieldException, and a repeated key overwrites
                    // the earlier value. For example, kind, schema and name alone give seenMask 1
                    // or 2 or 8 = 11.
                    val index = compositeDecoder.decodeElementIndex(descriptor)
                    when (index) {
                        -1 -> decoding = false
                        0 -> {
                            kind = compositeDecoder.decodeSerializableElement(descriptor, 0, lazySerializers[0].value as DeserializationStrategy<ModelObjectKind>, kind)
                            seenMask = seenMask or 1
                        }
                        1 -> {
                            schema = compositeDecoder.decodeStringElement(descriptor, 1)
                            seenMask = seenMask or 2
                        }
                        2 -> {
                            table = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), table)
                            seenMask = seenMask or 4
                        }
                        3 -> {
                            name = compositeDecoder.decodeStringElement(descriptor, 3)
                            seenMask = seenMask or 8
                        }
                        4 -> {
                            comment = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), comment)
                            seenMask = seenMask or 16
                        }
                        5 -> {
                            matchedIn = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, lazySerializers[5].value as DeserializationStrategy<MatchedIn>, matchedIn)
                            seenMask = seenMask or 32
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            compositeDecoder.endStructure(descriptor)
            // The mask lets the constructor tell absent fields from present ones; the last
            // argument is passed as null.
            return ModelSearchMatch(seenMask, kind, schema, table, name, comment, matchedIn, null)
        }

        /**
         * The order follows the descriptor indexes. table and comment use nullable String, and the
         * index 5 serializer is wrapped with nullable to match the nullable decode of matchedIn.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val lazySerializers = ModelSearchMatch.getChildSerializers()
            return arrayOf(lazySerializers[0].value, String.serializer(), String.serializer().nullable, String.serializer(), String.serializer().nullable, lazySerializers[5].value.nullable)
        }

        /**
         * Both forward unchanged to write and read.
         */
        override fun serialize(encoder : Encoder, value : ModelSearchMatch) = write(encoder, value)
        override fun deserialize(decoder : Decoder) : ModelSearchMatch = read(decoder)
}
