/*
 * Converts NotationSetArguments to and from kotlinx.serialization formats through one shared
 * descriptor of three elements: notation, strict and mongoDb. Encoding hands the fields to the
 * class's own `write$Self`. Decoding reads elements into locals, tracks which ones arrived in a
 * bitmask, and passes the values and the mask to the class constructor. `serialize` and
 * `deserialize` only forward to `encode` and `decode`.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationKind
import com.alravia.dbschema.ai.domain.tool.settings.NotationSetArguments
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
public object NotationSetArgumentsSerializer : GeneratedSerializer<NotationSetArguments> {
    public override val descriptor: SerialDescriptor

    init {
        // The element count 3 must equal the number of addElement calls below. Element order fixes
        // the indices 0, 1 and 2 that decode and childSerializers use.
        val serialDescriptor: PluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.NotationSetArguments",
                this,
                3)
        // false marks notation as required; strict and mongoDb are marked optional. Each
        // pushAnnotation attaches to the element added just before it, so the descriptions land on
        // strict and mongoDb.
        serialDescriptor.addElement("notation", false)
        serialDescriptor.addElement("strict", true)
        serialDescriptor.pushAnnotation(NotationToolDescription("Whether relations are drawn strictly"))
        serialDescriptor.addElement("mongoDb", true)
        serialDescriptor.pushAnnotation(NotationToolDescription("true sets the notation of MongoDB projects, which DbSchema keeps apart"))
        serialDescriptor.pushClassAnnotation(NotationAiToolModelMarker())
        descriptor = serialDescriptor
    }

    public fun encode(encoder: Encoder, value: NotationSetArguments) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        NotationSetArguments.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public fun decode(decoder: Decoder): NotationSetArguments {
        var reading = true
        var index = 0
        var notation: NotationKind? = null
        var strict: Boolean? = null
        // If mongoDb is absent, false stays here and bit 4 stays clear in the mask.
        var mongoDb = false
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = NotationSetArguments.lazyChildSerializers()
        // Sequential mode is taken only when the decoder reports that all elements come in index
        // order, so each one is read once without asking for an index.
        if (compositeDecoder.decodeSequentially()) {
            notation = compositeDecoder.decodeSerializableElement(descriptor,
                0,
                lazySerializers[0].value as DeserializationStrategy<NotationKind>,
                notation)
            // Bits 1, 2 and 4 stand for notation, strict and mongoDb; for example, input with only
            // notation and mongoDb ends with index 5.
            index = index or 1
            strict =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, strict)
            index = index or 2
            mongoDb = compositeDecoder.decodeBooleanElement(descriptor, 2)
            index = index or 4
        } else {
            while (reading) {
                // -1 signals that the structure is finished; a repeated key is decoded again and
                // the later value replaces the earlier one.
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

                    2 -> {
                        mongoDb = compositeDecoder.decodeBooleanElement(descriptor, 2)
                        index = index or 4
                    }

                    else -> {
                        // Any index outside 0..2 fails the whole decode.
                        throw UnknownFieldException(elementIndex)
                    }
                }
            }
        }
        // endStructure must follow the last read so the decoder can close the structure before the
        // object is built.
        compositeDecoder.endStructure(descriptor)
        return NotationSetArguments(index, notation, strict, mongoDb, null)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = NotationSetArguments.lazyChildSerializers()
        // Order matches the element indices. strict takes a nullable Boolean serializer because
        // its value may be null, while mongoDb takes a plain one.
        return arrayOf<KSerializer<*>>(lazySerializers[0].value as KSerializer<*>,
            BooleanSerializer.nullable,
            BooleanSerializer)
    }

    override fun serialize(encoder: Encoder, value: NotationSetArguments) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): NotationSetArguments {
        return decode(decoder)
    }
}
