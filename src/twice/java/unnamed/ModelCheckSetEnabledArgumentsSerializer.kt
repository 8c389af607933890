/*
 * Serializes and reads ModelCheckSetEnabledArguments, whose checks list sits at index 0 and
 * enabled flag at index 1. The descriptor marks both elements as required, puts a description on
 * checks and a marker on the class. Writing is left to the class's own writeSelf. Reading decodes
 * the elements in fixed order or by index, records each one seen in a bit mask, and fails if
 * either is missing.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledArguments
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ModelCheckSetEnabledArgumentsSerializer : GeneratedSerializer<ModelCheckSetEnabledArguments> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledArguments", this, 2).apply {
        addElement("checks", false)
        // pushAnnotation attaches to the element added just before it, so this description belongs
        // to checks, not to enabled.
        pushAnnotation(AiToolDescriptionAnnotation13("Check ids, such as no-pk"))
        addElement("enabled", false)
        // This marker applies to the whole class rather than to one element.
        pushClassAnnotation(AiToolModelMarkerWillow())
    }
    fun write(encoder: Encoder, value: ModelCheckSetEnabledArguments) {
        val target = encoder.beginStructure(descriptor)
        ModelCheckSetEnabledArguments.writeSelf(value, target, descriptor)
        target.endStructure(descriptor)
    }
    fun read(decoder: Decoder): ModelCheckSetEnabledArguments {
        var complete = true
        // Bit mask of the elements read; both are required.
        var seen = 0
        var cursorName: kotlin.collections.List<kotlin.String>? = null
        var toolName = false
        val element = decoder.beginStructure(descriptor)
        val list = ModelCheckSetEnabledArguments.childSerializers
        // A decoder that reads in order gets both elements directly with both bits set; otherwise
        // indices are read until -1, and any other index throws UnknownFieldException.
        if (element.decodeSequentially()) { cursorName = element.decodeSerializableElement(descriptor, 0, list[0].value as DeserializationStrategy<kotlin.collections.List<kotlin.String>>, cursorName); seen = seen or 1; toolName = element.decodeBooleanElement(descriptor, 1); seen = seen or 2 }
        else { while (complete) { val size = element.decodeElementIndex(descriptor); when(size){ -1->complete=false; 0->{ cursorName=element.decodeSerializableElement(descriptor,0,list[0].value as DeserializationStrategy<kotlin.collections.List<kotlin.String>>,cursorName); seen = seen or 1 }; 1->{ toolName=element.decodeBooleanElement(descriptor,1); seen = seen or 2 }; else -> throw UnknownFieldException(size) } } }
        element.endStructure(descriptor)
        // Example: input holding only checks leaves seen = 1, and 1 and 3 is 1, not 3, so the call
        // throws for the missing enabled element.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The cast holds because the mask check above proves checks was decoded.
        val result = ModelCheckSetEnabledArguments(checks = cursorName as kotlin.collections.List<kotlin.String>, enabled = toolName)
        return result
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val list = ModelCheckSetEnabledArguments.childSerializers
        // The order must match the descriptor indices: the list serializer for checks first, then
        // the Boolean serializer for enabled.
        return arrayOf(list[0].value, BooleanSerializer)
    }
    override fun serialize(encoder: Encoder, value: ModelCheckSetEnabledArguments) = write(encoder, value)
    override fun deserialize(decoder: Decoder): ModelCheckSetEnabledArguments = read(decoder)
}
