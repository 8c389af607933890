/*
 * Encodes and decodes CalloutCreateArguments as a structure of three fields: projectId, diagram
 * and callouts. Encoding opens a structure and lets the class write its own fields. Decoding reads
 * the fields in either sequential or indexed order and records each one that arrives in a bit
 * mask, which goes to the class constructor. The list serializer for callouts comes from index 2
 * of the class's lazyChildSerializers, both in decoding and in childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/* Serializer for CalloutCreateArguments; its descriptor carries the tool descriptions of the fields */

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object CalloutCreateArgumentsSerializer : GeneratedSerializer<CalloutCreateArguments> {

    /**
     * All three elements are marked non-optional (false). Each pushAnnotation applies to the
     * element added just before it, so a description must directly follow its addElement call.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateArguments",
            CalloutCreateArgumentsSerializer,
            3
        ).apply {
            addElement("projectId", false)
            pushAnnotation(
                AiToolDescriptionAnnotation34("The project's id from project_list_open"),
            )
            addElement("diagram", false)
            pushAnnotation(
                AiToolDescriptionAnnotation34("The diagram's name, or its path \"Folder / Name\" where names repeat"),
            )
            addElement("callouts", false)
            pushAnnotation(
                AiToolDescriptionAnnotation34("One or more; at most 100"),
            )
            // The class-level annotation goes on the descriptor itself, not on any element.
            pushClassAnnotation(
                ResultClassAnnotation(),
            )
        }

    override fun serialize(encoder: Encoder, value: CalloutCreateArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // writeSelf writes the fields, and it must sit between beginStructure and endStructure on
        // the same descriptor.
        CalloutCreateArguments.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CalloutCreateArguments {
        // seen keeps one bit per decoded field: 1 for projectId, 2 for diagram and 4 for callouts,
        // so input with all three fields gives 7.
        var seen: Int
        var projectId: String?
        var diagram: String?
        var callouts: List<*>?

        run {
                projectId = null
                diagram = null
                callouts = null
                seen = 0
                var input = true
                var elementIndex = 0
                val compositeDecoder = decoder.beginStructure(descriptor)
                val lazySerializers = CalloutCreateArguments.lazyChildSerializers()

                // When the decoder reports sequential mode, all three fields are read in
                // descriptor order without asking for indices.
                if (compositeDecoder.decodeSequentially()) {
                    projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                    diagram = compositeDecoder.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                    callouts = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        2,
                        lazySerializers[2].value as DeserializationStrategy<List<*>>,
                        callouts
                    )
                    seen = seen or 4
                } else while (input) {
                    // Otherwise the fields may come in any order. -1 (DECODE_DONE) ends the loop,
                    // and any index above 2 throws UnknownFieldException.
                    elementIndex = compositeDecoder.decodeElementIndex(descriptor)

                    when (elementIndex) {
                        -1 -> input = false
                        0 -> {
                            projectId = compositeDecoder.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            diagram = compositeDecoder.decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            // If callouts is repeated, the list already decoded is passed as the
                            // previous value.
                            callouts = compositeDecoder.decodeSerializableElement(
                                descriptor, 2,
                                lazySerializers[2].value as DeserializationStrategy<List<*>>, callouts
                            )
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(elementIndex)
                    }
                }

                compositeDecoder.endStructure(descriptor)
            }

        // Fields that were never read stay null and their bits stay clear. For example, input with
        // only projectId and diagram gives seen 3 and a null callouts, and both reach the
        // constructor unchanged.
        return CalloutCreateArguments(seen, projectId, diagram, callouts, null)
    }

    /**
     * Returns the element serializers in descriptor order: two strings, then the lazily created
     * callouts serializer from index 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = CalloutCreateArguments.lazyChildSerializers()
        return arrayOf(
            StringSerializer,
            StringSerializer,
            lazySerializers[2].value
        )
    }
}
