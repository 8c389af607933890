/*
 * Converts ModelApplyDdlResult to and from kotlinx.serialization formats as six elements:
 * dataNotice, differences, merged, unparsedStatements, unparsedCount and note. Encoding brackets
 * ModelApplyDdlResult.writeSelf between beginStructure and endStructure. Decoding fills local
 * values either in declared order or by index, sets one mask bit per element read, and hands the
 * mask and values to the ModelApplyDdlResult constructor. Element order in the descriptor fixes
 * the indices used by childSerializers and by both decode branches.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlResult
import kotlinx.serialization.DeserializationStrategy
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
public object ModelApplyDdlResultSerializer :
    GeneratedSerializer<ModelApplyDdlResult> {
    /**
     * Indices 0 to 5 follow the order of addElement. Each pushAnnotation attaches its description
     * to the element added just before it, so moving a line moves the description to another
     * element. differences, merged and unparsedCount are required; the others are optional.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.ddl.ModelApplyDdlResult", this, 6).apply {
            addElement("dataNotice", true)
            addElement("differences", false)
            pushAnnotation(AiToolDescriptionAnnotation("The differences that the DDL makes to the model"))
            addElement("merged", false)
            pushAnnotation(AiToolDescriptionAnnotation("The differences that the user merged, one line each"))
            addElement("unparsedStatements", true)
            pushAnnotation(AiToolDescriptionAnnotation("The opening of each statement that DbSchema could not parse, for the first few"))
            addElement("unparsedCount", false)
            addElement("note", true)
            pushClassAnnotation(ModelApplyDdlResultAnnotation())
        }
    public override fun serialize(encoder: Encoder, value: ModelApplyDdlResult): Unit = encode(encoder, value)
    public override fun deserialize(decoder: Decoder): ModelApplyDdlResult = decode(decoder)
    /**
     * Positions match the element indices: two Int serializers for differences and unparsedCount,
     * the class's lazily held serializers for merged and unparsedStatements (the latter made
     * nullable), and a nullable String for note.
     */
    public override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Int.serializer(), ModelApplyDdlResult.childSerializers[2].value,
            ModelApplyDdlResult.childSerializers[3].value.nullable,
            Int.serializer(),
            String.serializer().nullable,
            )
    /**
     * writeSelf writes the fields and must sit between beginStructure and endStructure.
     */
    public fun encode(encoder: Encoder, result: ModelApplyDdlResult) {
        val descriptor = descriptor
        val client = encoder.beginStructure(descriptor)
        ModelApplyDdlResult.writeSelf(result, client, descriptor)
        client.endStructure(descriptor)
    }
    public fun decode(decoder: Decoder): ModelApplyDdlResult {
        val descriptor = descriptor
        var __dataNotice: String? = null
        // The Int elements start at 0, so an absent count stays 0 in these locals, and only the
        // mask shows it was not read.
        var __differences: Int = 0
        var __merged: List<String>? = null
        var __unparsedStatements: List<String?>? = null
        var __unparsedCount: Int = 0
        var __note: String? = null
        // Bit n stands for index n: reading all six elements gives 0x3F, and reading only
        // differences, merged and unparsedCount gives 0x2 | 0x4 | 0x10 = 0x16.
        var __seen1 = 0
        val client = decoder.beginStructure(descriptor)
        val serializers = ModelApplyDdlResult.childSerializers
        // Sequential mode reads every element once, by fixed index, in declared order.
        if (client.decodeSequentially()) {
            __dataNotice = client.decodeStringElement(descriptor, 0)
            __seen1 = (__seen1 or 0x1)
            __differences = client.decodeIntElement(descriptor, 1)
            __seen1 = (__seen1 or 0x2)
            __merged = client.decodeSerializableElement(
                descriptor, 2, serializers[2].value as DeserializationStrategy<List<String>>,
                __merged
            )
            __seen1 = (__seen1 or 0x4)
            // unparsedStatements is nullable, so an explicit null is read as a valid value and
            // still sets its bit.
            __unparsedStatements = client.decodeNullableSerializableElement(
                descriptor, 3,
                serializers[3].value as DeserializationStrategy<List<String?>?>,
                __unparsedStatements
            )
            __seen1 = (__seen1 or 0x8)
            __unparsedCount = client.decodeIntElement(descriptor, 4)
            __seen1 = (__seen1 or 0x10)
            __note = client.decodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                __note
            )
            __seen1 = (__seen1 or 0x20)
        } else {
            var cont = true
            while (cont) {
                // decodeElementIndex returns the next present index in any order; -1 stops the
                // loop, and any index outside 0 to 5 throws UnknownFieldException.
                when (val element = client.decodeElementIndex(descriptor)) {
                    -1 -> cont = false
                    0 -> {
                        __dataNotice = client.decodeStringElement(descriptor, 0)
                        __seen1 = (__seen1 or 0x1)
                    }
                    1 -> {
                        __differences = client.decodeIntElement(descriptor, 1)
                        __seen1 = (__seen1 or 0x2)
                    }
                    2 -> {
                        __merged = client.decodeSerializableElement(
                            descriptor, 2,
                            serializers[2].value as DeserializationStrategy<List<String>>,
                            __merged
                        )
                        __seen1 = (__seen1 or 0x4)
                    }
                    3 -> {
                        __unparsedStatements = client.decodeNullableSerializableElement(
                            descriptor, 3,
                            serializers[3].value as DeserializationStrategy<List<String?>?>,
                            __unparsedStatements
                        )
                        __seen1 = (__seen1 or 0x8)
                    }
                    4 -> {
                        __unparsedCount = client.decodeIntElement(descriptor, 4)
                        __seen1 = (__seen1 or 0x10)
                    }
                    5 -> {
                        __note = client.decodeNullableSerializableElement(
                            descriptor,
                            5,
                            String.serializer(),
                            __note
                        )
                        __seen1 = (__seen1 or 0x20)
                    }
                    else -> throw UnknownFieldException(element)
                }
            }
        }
        client.endStructure(descriptor)
        // The mask comes first, then the six values in element order, with null for the
        // constructor's final parameter.
        return ModelApplyDdlResult(
            __seen1,
            __dataNotice,
            __differences,
            __merged,
            __unparsedStatements,
            __unparsedCount,
            __note,
            null,
        )
    }
}
