/*
 * Serializes FieldToFill through kotlinx.serialization; a FieldToFill holds a target address, an
 * optional free-text element and a value. Encoding is left to FieldToFill.write$Self inside a
 * structure this object opens and closes. Decoding fills locals, records each element it reads in
 * a bit mask and passes the mask to FieldToFill's constructor. The descriptor carries description
 * annotations, and the value element is also marked with AiToolSecretImpl.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FieldToFill
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object FieldToFillSerializer : GeneratedSerializer<FieldToFill> {
  /**
   * Each pushAnnotation attaches to the element added just before it. The boolean in addElement
   * marks an element optional, so only element is optional here.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.FieldToFill", this, 3).apply {
      addElement("target", false)
      pushAnnotation(AiToolDescriptionImpl(value_ = "A node address, or a text-editor position as ui_type_text takes it"))
      addElement("element", true)
      pushAnnotation(AiToolDescriptionImpl(value_ = "Free text for the log; not used for lookup"))
      addElement("value", false)
      pushAnnotation(AiToolDescriptionImpl(value_ = "Text for a text control, an item's display text for a combo or choice box, the display texts of the items to leave checked for a CheckComboBox, one per line (\"\" unchecks all), \"true\" or \"false\" for a check box, toggle or radio button. A selected radio button refuses \"false\": fill \"true\" into another button of its group"))
      pushAnnotation(AiToolSecretImpl())
      pushClassAnnotation(AiToolModelImpl())
    }

  /**
   * Index order matches the descriptor: Address for target, a nullable String for element, and a
   * plain String for value.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AddressSerializer, StringSerializer.nullable,
      StringSerializer)

  override fun serialize(encoder: Encoder, `value`: FieldToFill) = encodeValue(encoder, `value`)

  override fun deserialize(decoder: Decoder) = decodeValue(decoder)

  public fun encodeValue(encoder: Encoder, `value`: FieldToFill) {
    val compositeOutput = encoder.beginStructure(descriptor)
    // write$Self writes the elements, so the structure has to be begun before it and ended after
    // it.
    FieldToFill.`write$Self`(`value`, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  public fun decodeValue(decoder: Decoder): FieldToFill {
    var bitMask0 = 0
    var target: Address? = null
    var element: String? = null
    var `value`: String? = null
    val inputClassDesc = decoder.beginStructure(descriptor)
    // In sequential mode all three elements arrive in order, so every mask bit ends up set, giving
    // 0b111.
    if (inputClassDesc.decodeSequentially()) {
      target = inputClassDesc.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
      bitMask0 = bitMask0 or 0B1
      element = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
      bitMask0 = bitMask0 or 0B10
      `value` = inputClassDesc.decodeStringElement(descriptor, 2)
      bitMask0 = bitMask0 or 0B100
    } else {
      while(true) {
        // Otherwise indices arrive in any order and may be missing; any index other than 0 to 2 or
        // DECODE_DONE is an unknown field.
        val index = inputClassDesc.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            target = inputClassDesc.decodeSerializableElement(descriptor, 0, AddressSerializer, target)
            bitMask0 = bitMask0 or 0B1
          }
          1 -> {
            element = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, StringSerializer, element)
            bitMask0 = bitMask0 or 0B10
          }
          2 -> {
            `value` = inputClassDesc.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0B100
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    inputClassDesc.endStructure(descriptor)
    // The mask tells the constructor which elements were present
    return FieldToFill(bitMask0, target, element, `value`, null)
  }
}
