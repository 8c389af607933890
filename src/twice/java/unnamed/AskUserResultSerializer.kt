/*
 * Encodes and decodes AskUserResult as a two-element structure, button then values, following the
 * plugin-generated pattern. The descriptor carries a description annotation for each element and
 * an annotation for the class. The element serializers come from the child serializer list of
 * AskUserResult, and writing is delegated to AskUserResult.writeSelf.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult
import com.alravia.dbschema.ai.domain.tool.askuser.PressedButton
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer of AskUserResult in the shape that the serialization plugin generates
internal object AskUserResultSerializer : GeneratedSerializer<AskUserResult> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult", this, 2).apply {
    // Each pushAnnotation attaches to the element added just before it. button is required and
    // values is optional.
    addElement("button", false)
    pushAnnotation(DescriptionAnnotation("CANCEL as well where the user closed the window"))
    addElement("values", true)
    pushAnnotation(DescriptionAnnotation("One value per field, in the order of the fields; empty unless the user pressed OK"))
    pushClassAnnotation(AiToolModelAnnotation())
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = AskUserResult.getChildSerializers()
    return arrayOf(childSerializers[0].value, childSerializers[1].value)
  }

  override fun serialize(encoder: Encoder, value: AskUserResult) {
    val compositeOutput = encoder.beginStructure(descriptor)
    AskUserResult.writeSelf(value, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): AskUserResult {
    // Bit 0x1 marks that button was read and bit 0x2 that values was read. If only button appears,
    // the mask is 0x1, and it goes to the constructor together with the decoded fields.
    var seen1: Int = 0
    var button: PressedButton? = null
    var values: List<String>? = null
    val compositeDecoder = decoder.beginStructure(descriptor)
    val idx = AskUserResult.getChildSerializers()
    // When the decoder reads elements in declaration order, both elements are decoded directly
    // without asking for indices.
    if (compositeDecoder.decodeSequentially()) {
      button = compositeDecoder.decodeSerializableElement(descriptor, 0, idx[0].value as DeserializationStrategy<PressedButton>, button)
      seen1 = seen1 or 0x1
      values = compositeDecoder.decodeSerializableElement(descriptor, 1, idx[1].value as DeserializationStrategy<List<String>>, values)
      seen1 = seen1 or 0x2
    } else {
      var it: Boolean = true
      while (it) {
        // Indices arrive in any order until -1 ends the structure. A repeated element is decoded
        // again with the previous value passed in, and an index other than 0 or 1 throws
        // UnknownFieldException.
        val index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> it = false
          0 -> {
            button = compositeDecoder.decodeSerializableElement(descriptor, 0, idx[0].value as DeserializationStrategy<PressedButton>, button)
            seen1 = seen1 or 0x1
          }
          1 -> {
            values = compositeDecoder.decodeSerializableElement(descriptor, 1, idx[1].value as DeserializationStrategy<List<String>>, values)
            seen1 = seen1 or 0x2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    compositeDecoder.endStructure(descriptor)
    return AskUserResult(seen1, button, values, null)
  }
}
