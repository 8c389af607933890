/*
 * Serializes and reads ModelCheckSetEnabledResult through three elements: the checks list, the
 * checksEnabled flag and an optional note. The descriptor marks the first two as required,
 * describes checksEnabled and marks the class. Writing is left to the class's own writeSelf.
 * Reading decodes in fixed order or by index, records each element in a bit mask, and checks only
 * the two required bits, so a missing note stays null.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledResult
import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckState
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
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object ModelCheckSetEnabledResultSerializer : GeneratedSerializer<ModelCheckSetEnabledResult> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledResult", this, 3).apply {
        addElement("checks", false)
        addElement("checksEnabled", false)
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to checksEnabled.
        pushAnnotation(AiToolDescriptionAnnotation13("The master switch of model checks; while false, no check runs"))
        // The true flag marks note as optional, which lets the input omit it.
        addElement("note", true)
        pushClassAnnotation(AiToolModelMarkerWillow())
    }
    fun write(encoder: Encoder, value: ModelCheckSetEnabledResult) {
        val target = encoder.beginStructure(descriptor)
        ModelCheckSetEnabledResult.writeSelf(value, target, descriptor)
        target.endStructure(descriptor)
    }
    fun read(decoder: Decoder): ModelCheckSetEnabledResult {
        var complete = true
        // Bit mask of the elements read; checks and checksEnabled are required.
        var seen = 0
        var checks: kotlin.collections.List<ModelCheckState>? = null
        var checksEnabled = false
        var note: kotlin.String? = null
        val element = decoder.beginStructure(descriptor)
        val list = ModelCheckSetEnabledResult.childSerializers
        // In sequential mode all three elements are read in order, and note goes through the
        // nullable decoder so a null value is accepted.
        if (element.decodeSequentially()) { checks = element.decodeSerializableElement(descriptor, 0, list[0].value as DeserializationStrategy<kotlin.collections.List<ModelCheckState>>, checks); seen = seen or 1; checksEnabled = element.decodeBooleanElement(descriptor, 1); seen = seen or 2; note = element.decodeNullableSerializableElement(descriptor, 2, StringSerializer, note); seen = seen or 4 }
        else { while (complete) { val size = element.decodeElementIndex(descriptor); when(size){ -1->complete=false; 0->{ checks=element.decodeSerializableElement(descriptor,0,list[0].value as DeserializationStrategy<kotlin.collections.List<ModelCheckState>>,checks); seen = seen or 1 }; 1->{ checksEnabled=element.decodeBooleanElement(descriptor,1); seen = seen or 2 }; 2->{ note=element.decodeNullableSerializableElement(descriptor,2,StringSerializer,note); seen = seen or 4 }; else -> throw UnknownFieldException(size) } } }
        element.endStructure(descriptor)
        // Only bits 1 and 2 are required: seen = 3, with note absent, passes, while seen = 5, with
        // checksEnabled absent, throws.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The cast of checks holds because the mask check above proves it was decoded, and note
        // keeps null when it was not read.
        val result = ModelCheckSetEnabledResult(checks = checks as kotlin.collections.List<ModelCheckState>, checksEnabled = checksEnabled, note = note)
        return result
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val list = ModelCheckSetEnabledResult.childSerializers
        // The order must match the descriptor indices, and note's serializer is nullable to fit
        // its String? type.
        return arrayOf(list[0].value, BooleanSerializer, StringSerializer.nullable)
    }
    override fun serialize(encoder: Encoder, value: ModelCheckSetEnabledResult) = write(encoder, value)
    override fun deserialize(decoder: Decoder): ModelCheckSetEnabledResult = read(decoder)
}
