/*
 * Encodes and decodes CalloutCreateResult with kotlinx.serialization as three elements, in the
 * order dataNotice, callouts, note. Writing is delegated to CalloutCreateResult.writeSelf between
 * beginStructure and endStructure. Reading gathers the elements into locals and a bitmask of the
 * ones seen, then passes both to the constructor. Only callouts is marked required.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CreatedCallout
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// GENERATED
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object CalloutCreateResultSerializer : GeneratedSerializer<CalloutCreateResult> {
    /**
     * Each pushAnnotation attaches to the element added just before it, so "In the order given"
     * describes callouts. pushClassAnnotation marks the whole result.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateResult", this, 3).apply {
        addElement("dataNotice", true)
        addElement("callouts", false)
        pushAnnotation(AiToolDescription(value = "In the order given"))
        addElement("note", true)
        pushClassAnnotation(ResultClassAnnotation())
    }

    override fun serialize(encoder: Encoder, value: CalloutCreateResult) {
        val compositeOutput = encoder.beginStructure(descriptor)
        CalloutCreateResult.writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CalloutCreateResult {
        // Bits 0x1, 0x2 and 0x4 record which of elements 0, 1 and 2 were read. For example, input
        // holding only callouts leaves the mask at 0x2.
        var bitMask0 = 0
        var local0: String? = null
        var local1: List<CreatedCallout>? = null
        var local2: String? = null
        val input = decoder.beginStructure(descriptor)
        // Index 1 of this array is the list serializer for CreatedCallout, the only element
        // without a fixed string serializer.
        val serializers = CalloutCreateResult.lazyChildSerializers()
        // Formats that promise every element in declared order take this branch and read each
        // element once, with no index lookup.
        if (input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            // The previous value is passed in, so a repeated element can be merged rather than
            // replaced where the format supports it.
            local1 = input.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<List<CreatedCallout>>, local1)
            bitMask0 = bitMask0 or 0x2
            local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
            bitMask0 = bitMask0 or 0x4
        } else {
            var index = 0
            loop@ while(true) {
                // -1 means no elements remain. An index outside 0 to 2 raises
                // UnknownFieldException.
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        local0 = input.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(descriptor, 1, serializers[1].value as DeserializationStrategy<List<CreatedCallout>>, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        local2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The mask lets the constructor tell absent elements apart from elements read as null.
        return CalloutCreateResult(bitMask0, local0, local1, local2, null)
    }

    /**
     * The order must match the element indices: dataNotice, the callouts list, then a nullable
     * string for note.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = CalloutCreateResult.lazyChildSerializers()
        return arrayOf<KSerializer<*>>(StringSerializer, serializers[1].value, StringSerializer.nullable)
    }
}
