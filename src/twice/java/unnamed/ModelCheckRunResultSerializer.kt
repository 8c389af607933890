/*
 * Converts ModelCheckRunResult to and from kotlinx.serialization encoders and describes its five
 * fields to readers of the descriptor. Writing goes through the class's own $serializeSelf inside
 * one structure. Reading collects each field as it appears, sets one mask bit per field read (1,
 * 2, 4, 8, 16), and builds the result from the values plus the mask.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckFinding
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ModelCheckRunResultSerializer : GeneratedSerializer<ModelCheckRunResult> {
    /**
     * Element order fixes indexes 0 to 4: dataNotice, findings, total, nextOffset, notRunHere.
     * findings and total are the only elements not marked optional. Each pushAnnotation describes
     * the element added just before it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunResult", this, 5).apply {
        addElement("dataNotice", isOptional = true)
        addElement("findings", isOptional = false)
        addElement("total", isOptional = false)
        addElement("nextOffset", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl(value = "Absent on the last page"))
        addElement("notRunHere", isOptional = true)
        pushAnnotation(AiToolDescriptionImpl(value = "The named checks that do not apply to this project's DBMS, so found nothing"))
        pushClassAnnotation(AiToolModelImpl())
    }

    override fun serialize(encoder: Encoder, value: ModelCheckRunResult) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // The class writes its own fields; this method only opens and closes the structure.
        ModelCheckRunResult.`$serializeSelf`(self = value, output, serialDesc = descriptor)
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ModelCheckRunResult {
        val serialDescriptor = descriptor
        // Lazy field serializers; indexes 1 and 4, the findings and notRunHere lists, are read
        // from it.
        val typeParameters = ModelCheckRunResult.childSerializers()
        var dataNotice: String? = null
        var findings: List<ModelCheckFinding>? = null
        var decoding = true
        // findings stays null and total stays 0 if never read; the mask, not these defaults,
        // records what was present.
        var total = 0
        var nextOffset: Int? = null
        var seen = 0
        var notRunHere: List<String>? = null
        val input = decoder.beginStructure(serialDescriptor)
        // In order, all five elements are read, leaving the mask at 1 + 2 + 4 + 8 + 16 = 31.
        if (input.decodeSequentially()) {
            dataNotice = input.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
            findings = input.decodeSerializableElement(serialDescriptor, 1, typeParameters[1].value as DeserializationStrategy<List<ModelCheckFinding>>, findings)
            seen = seen or 2
            total = input.decodeIntElement(descriptor = serialDescriptor, index = 2)
            seen = seen or 4
            // IntSerializer is cast to the nullable type so nextOffset can decode as null, which
            // the descriptor says marks the last page.
            nextOffset = input.decodeNullableSerializableElement(serialDescriptor, 3, (IntSerializer as KSerializer<Int?>), nextOffset)
            seen = seen or 8
            notRunHere = input.decodeNullableSerializableElement(serialDescriptor, 4, typeParameters[4].value as DeserializationStrategy<List<String>?>, notRunHere)
            seen = seen or 16
        } else {
            // Indexes arrive as the decoder finds them until -1; an index outside 0 to 4 throws
            // UnknownFieldException. A result with only findings and total present ends with mask
            // 2 | 4 = 6.
            while (decoding) {
                when (val field_index = input.decodeElementIndex(serialDescriptor)) {
                    -1 -> {
                        decoding = false
                    }

                    0 -> {
                        dataNotice = input.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        findings = input.decodeSerializableElement(serialDescriptor, 1, typeParameters[1].value as DeserializationStrategy<List<ModelCheckFinding>>, findings)
                        seen = seen or 2
                    }

                    2 -> {
                        total = input.decodeIntElement(descriptor = serialDescriptor, index = 2)
                        seen = seen or 4
                    }

                    3 -> {
                        nextOffset = input.decodeNullableSerializableElement(serialDescriptor, 3, (IntSerializer as KSerializer<Int?>), nextOffset)
                        seen = seen or 8
                    }

                    4 -> {
                        notRunHere = input.decodeNullableSerializableElement(serialDescriptor, 4, typeParameters[4].value as DeserializationStrategy<List<String>?>, notRunHere)
                        seen = seen or 16
                    }

                    else -> throw UnknownFieldException(field_index)
                }
            }
        }
        input.endStructure(serialDescriptor)
        // findings may still be null here when the input had none; the mask goes with the values.
        return ModelCheckRunResult(seen, dataNotice, findings, total, nextOffset, notRunHere, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        val typeParameters = ModelCheckRunResult.childSerializers()
        // Same order as the descriptor; nextOffset and notRunHere use nullable serializers, and
        // findings uses the class's list serializer as is.
        return arrayOf<KSerializer<*>>(StringSerializer, typeParameters[1].value, IntSerializer, (IntSerializer).nullable, (typeParameters[4].value as KSerializer<Any>).nullable)
    }
}
