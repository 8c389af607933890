/*
 * Converts NotationSetResult to and from kotlinx.serialization formats with a two-element
 * descriptor, notation then strict. Encoding delegates the fields to `write$Self`. Decoding fills
 * locals either in one sequential pass or by index, records which elements arrived in a bitmask,
 * and builds the result from the values and the mask.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationKind
import com.alravia.dbschema.ai.domain.tool.settings.NotationSetResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated("This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
public object NotationSetResultSerializer : GeneratedSerializer<NotationSetResult> {
    public override val descriptor: SerialDescriptor

    init {
        // The count 2 must match the two addElement calls; their order gives notation index 0 and
        // strict index 1.
        val serialDescriptor: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.NotationSetResult",
                this,
                2)
        // notation is required and strict is optional. The description pushed next attaches to
        // strict, because it is the element added just before it.
        serialDescriptor.addElement("notation", false)
        serialDescriptor.addElement("strict", true)
        serialDescriptor.pushAnnotation(NotationToolDescription("Absent while never set"))
        serialDescriptor.pushClassAnnotation(NotationAiToolModelMarker())
        descriptor = serialDescriptor
    }

    public fun encode(encoder: Encoder, value: NotationSetResult) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        NotationSetResult.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): NotationSetResult {
        var reading = true
        var index = 0
        var notation: NotationKind? = null
        var strict: Boolean? = null
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = NotationSetResult.lazyChildSerializers()
        // Taken only when the decoder promises elements in index order, so both are read directly.
        if (compositeDecoder.decodeSequentially()) {
            notation = compositeDecoder.decodeSerializableElement(descriptor,
                0,
                lazySerializers[0].value as DeserializationStrategy<NotationKind>,
                notation)
            // Bit 1 marks notation and bit 2 marks strict; input holding only notation leaves
            // index at 1.
            index = index or 1
            strict =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, strict)
            index = index or 2
        } else {
            while (reading) {
                // -1 ends the loop; a key seen twice is read again and the last value wins.
                val elementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    -1 -> {
                        reading = false
                    }

                    0 -> {
                        notation = compositeDecoder.decodeSerializableElement(descriptor,
                            0,
                            lazySerializers[0].value as DeserializationStrategy<NotationKind>,
                            notation)
                        index = index or 1
                    }

                    1 -> {
                        strict =
                            compositeDecoder.decodeNullableSerializableElement(descriptor,
                                1,
                                BooleanSerializer,
                                strict)
                        index = index or 2
                    }

                    else -> {
                        // Indices other than 0 and 1 abort the decode.
                        throw UnknownFieldException(elementIndex)
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return NotationSetResult(index, notation, strict, null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = NotationSetResult.lazyChildSerializers()
        // Serializers are listed in index order; strict uses the nullable Boolean form because its
        // value can be null.
        return arrayOf<KSerializer<*>>(lazySerializers[0].value as KSerializer<*>, BooleanSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: NotationSetResult) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): NotationSetResult {
        return decode(decoder)
    }
}
