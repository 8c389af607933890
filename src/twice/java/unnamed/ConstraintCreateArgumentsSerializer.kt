/*
 * Reads and writes ConstraintCreateArguments as a four-element structure: projectId, schema and
 * table as strings, and check through CheckSpecSerializer. The descriptor is built once and shared
 * by deserialize and serialize, and its element order fixes the indices used by childSerializers
 * and the decode loop. deserialize records each field it sees in a bit mask and passes that mask
 * to the arguments constructor; serialize lets the class write its own fields.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ConstraintCreateArgumentsSerializer :
    GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments> {
  private val `$cachedDescriptor`: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments",
    this,
    4
  ).apply {
    // false marks projectId as required; the pushAnnotation that follows attaches its description
    // to this element, the last one added.
    addElement("projectId", false)
    pushAnnotation(AiToolDescriptionAnnotation6("The project's id from project_list_open"))
    addElement("schema", false)
    addElement("table", false)
    addElement("check", false)
    // pushClassAnnotation applies to the descriptor as a whole, not to check.
    pushClassAnnotation(AiToolModelImpl5())
  }

  public override val descriptor: SerialDescriptor
      get() = `$cachedDescriptor`

  /**
   * The order must match element indices 0 to 3 in the descriptor.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    String.serializer(),
    CheckSpecSerializer
  )

  public override fun deserialize(decoder: Decoder):
      com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments {
    var bitMask0: Int = 0
    var projectId: String? = null
    var schema: String? = null
    var table: String? = null
    var check: CheckSpec? = null
    val structDecoder = decoder.beginStructure(descriptor)
    // In sequential mode all four elements are read in declared order, without looking up indices.
    if (structDecoder.decodeSequentially()) {
      projectId = structDecoder.decodeStringElement(descriptor, 0)
      bitMask0 = bitMask0 or 0x1
      schema = structDecoder.decodeStringElement(descriptor, 1)
      bitMask0 = bitMask0 or 0x2
      table = structDecoder.decodeStringElement(descriptor, 2)
      bitMask0 = bitMask0 or 0x4
      check = structDecoder.decodeSerializableElement(descriptor, 3, CheckSpecSerializer, null)
      bitMask0 = bitMask0 or 0x8
    } else { 
      // Otherwise fields may arrive in any order; decodeElementIndex returns -1 when the structure
      // ends, and any index above 3 throws UnknownFieldException.
      while(true) {
        val index = structDecoder.decodeElementIndex(descriptor)
        if (index == -1) {
          break
        }
        when (index) {
          0 -> {
            projectId = structDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            schema = structDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
          }
          2 -> {
            table = structDecoder.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
          }
          3 -> {
            // The current check is passed as the previous value, so a repeated key is decoded
            // starting from the earlier result; repeated string keys just keep the last one.
            check = structDecoder.decodeSerializableElement(descriptor, 3, CheckSpecSerializer, check)
            bitMask0 = bitMask0 or 0x8
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    structDecoder.endStructure(descriptor)
    // Bits 0x1, 0x2, 0x4 and 0x8 mark projectId, schema, table and check; input with only
    // projectId and table gives 0x5, and all four give 0xF.
    return com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments(bitMask0,
        projectId, schema, table, check, null)
  }

  public override fun serialize(encoder: Encoder,
      `value`: com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments) {
    val structEncoder = encoder.beginStructure(descriptor)
    com.alravia.dbschema.ai.domain.tool.model.edit.key.ConstraintCreateArguments.`write$Self`(value, structEncoder, descriptor)
    structEncoder.endStructure(descriptor)
  }
}
