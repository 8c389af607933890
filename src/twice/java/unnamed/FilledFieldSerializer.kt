/*
 * Serializes FilledField, the outcome of filling one field, through kotlinx.serialization with
 * four optional nullable elements: path, value, failure and failureDetails. Encoding defers to
 * FilledField.write$Self between beginStructure and endStructure. Decoding collects whatever
 * elements appear, marks each one in a bit mask and hands the mask and the values to FilledField's
 * constructor. failureDetails is held as a JsonObject, so its content passes through without a
 * fixed shape.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FilledField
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

object FilledFieldSerializer : GeneratedSerializer<FilledField> {
  /**
   * All four elements are optional, so an empty structure is accepted. Each pushAnnotation
   * attaches its description to the element added just before it.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.ui.FilledField", this, 4).apply {
      addElement("path", true)
      pushAnnotation(AiToolDescriptionImpl(value_ = "Id path of the field; absent if its target did not resolve"))
      addElement("value", true)
      pushAnnotation(AiToolDescriptionImpl(value_ = "Value held after filling, as ui_type_text or ui_select_item report it, the checked items of a CheckComboBox one per line, or \"true\"/\"false\"; absent on failure and for a password field"))
      addElement("failure", true)
      pushAnnotation(AiToolDescriptionImpl(value_ = "Failure message; absent if filled"))
      addElement("failureDetails", true)
      pushAnnotation(AiToolDescriptionImpl(value_ = "Failure details, as ui_type_text, ui_select_item or the FILLABLE check report them; absent if filled"))
      pushClassAnnotation(AiToolModelImpl())
    }

  /**
   * Same index order as the descriptor: the first three are nullable strings and the fourth is a
   * nullable JsonObject.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer.nullable,
      StringSerializer.nullable, JsonObjectSerializer.nullable)

  override fun serialize(encoder: Encoder, `value`: FilledField) = encodeValue(encoder, `value`)

  override fun deserialize(decoder: Decoder) = decodeValue(decoder)

  public fun encodeValue(encoder: Encoder, `value`: FilledField) {
    val compositeOutput = encoder.beginStructure(descriptor)
    // write$Self writes the elements into the open structure, which is closed right after.
    FilledField.`write$Self`(`value`, compositeOutput, descriptor)
    compositeOutput.endStructure(descriptor)
  }

  public fun decodeValue(decoder: Decoder): FilledField {
    var bitMask0 = 0
    var path: String? = null
    var `value`: String? = null
    var failure: String? = null
    var failureDetails: JsonObject? = null
    val inputClassDesc = decoder.beginStructure(descriptor)
    // A sequential format supplies all four elements in order, which sets every bit and gives
    // 0b1111.
    if (inputClassDesc.decodeSequentially()) {
      path = inputClassDesc.decodeNullableSerializableElement(descriptor, 0, StringSerializer, path)
      bitMask0 = bitMask0 or 0B1
      `value` = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, StringSerializer, `value`)
      bitMask0 = bitMask0 or 0B10
      failure = inputClassDesc.decodeNullableSerializableElement(descriptor, 2, StringSerializer, failure)
      bitMask0 = bitMask0 or 0B100
      failureDetails = inputClassDesc.decodeNullableSerializableElement(descriptor, 3, JsonObjectSerializer, failureDetails)
      bitMask0 = bitMask0 or 0B1000
    } else {
      while(true) {
        // Otherwise elements may come in any order or not at all, and any index other than 0 to 3
        // or DECODE_DONE throws UnknownFieldException.
        val index = inputClassDesc.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            path = inputClassDesc.decodeNullableSerializableElement(descriptor, 0, StringSerializer, path)
            bitMask0 = bitMask0 or 0B1
          }
          1 -> {
            `value` = inputClassDesc.decodeNullableSerializableElement(descriptor, 1, StringSerializer, `value`)
            bitMask0 = bitMask0 or 0B10
          }
          2 -> {
            failure = inputClassDesc.decodeNullableSerializableElement(descriptor, 2, StringSerializer, failure)
            bitMask0 = bitMask0 or 0B100
          }
          3 -> {
            // failureDetails is read as a whole JSON object, and no schema is checked on its
            // content.
            failureDetails = inputClassDesc.decodeNullableSerializableElement(descriptor, 3, JsonObjectSerializer, failureDetails)
            bitMask0 = bitMask0 or 0B1000
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    inputClassDesc.endStructure(descriptor)
    // The mask tells the constructor which elements were present
    return FilledField(bitMask0, path, `value`, failure, failureDetails, null)
  }
}
